/*
 * Builds a display tree for browsing order types and fills flat shortcut fields so that subclasses
 * can reach deeply nested parts directly. The tree has three parts: a content block whose panel
 * holds a toolbar with a Refresh button and a paged, selectable list of order type records; an
 * input dialog holding a group of order input editors, a divider and a Cancel/Accept footer; and a
 * dialog holding an order template. Each container's init registers its own children, and
 * unregister passes teardown down the same tree. The template's init registers the three top-level
 * parts, then copies the nested references, and binds Cancel last.
 */
package io.mitenix.monet.box.ui.displays.templates;

import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.ui.displays.components.Actionable;
import io.mitenix.alexandria.ui.displays.events.SelectionListener;
import io.mitenix.alexandria.ui.displays.notifiers.ActionNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.BlockNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.CloseDialogNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.DialogNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.DividerNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.TemplateNotifier;
import io.mitenix.monet.box.MonetBox;
import io.mitenix.monet.box.ui.displays.items.OrderTypeItem;
import io.mitenix.monet.engine.OrderTypes;

import java.util.UUID;

/**
 * Abstract base that owns the whole tree; B is the box type handed to every child display, while
 * the list, the inputs and the order template cast it to MonetBox.
 */
public abstract class AbstractOrderTypesTemplate<B extends Box> extends io.mitenix.alexandria.ui.displays.components.Template<TemplateNotifier, Void, B> {
	/**
	 * Shortcut fields for nested displays. Each is either registered by the template or copied
	 * from a parent's field in init, so it stays null if any ancestor on its path is null.
	 */
	public AbstractOrderTypesTemplate<B>.Content content;
	public AbstractOrderTypesTemplate<MonetBox>.Content.Body body;
	public AbstractOrderTypesTemplate<MonetBox>.Content.Body.Panel panel;
	public AbstractOrderTypesTemplate<MonetBox>.Content.Body.Panel.Toolbar toolbar;
	public AbstractOrderTypesTemplate<MonetBox>.Content.Body.Panel.Toolbar.Refresh refresh;
	public AbstractOrderTypesTemplate<MonetBox>.Content.Body.Panel.Items items;
	public AbstractOrderTypesTemplate<MonetBox>.Content.Body.Panel.Items.OrderTypeItems orderTypeItems;
	public AbstractOrderTypesTemplate<B>.InputDialogBox inputDialogBox;
	public AbstractOrderTypesTemplate<MonetBox>.InputDialogBox.InputsBlock inputsBlock;
	public AbstractOrderTypesTemplate<MonetBox>.InputDialogBox.InputsBlock.Inputs inputs;
	public AbstractOrderTypesTemplate<MonetBox>.InputDialogBox.Separator separator;
	public AbstractOrderTypesTemplate<MonetBox>.InputDialogBox.Footer footer;
	public AbstractOrderTypesTemplate<MonetBox>.InputDialogBox.Footer.CancelButton cancelButton;
	public AbstractOrderTypesTemplate<MonetBox>.InputDialogBox.Footer.OpenWizard openWizard;
	public AbstractOrderTypesTemplate<B>.OrderTypeDialogBox orderTypeDialogBox;
	public AbstractOrderTypesTemplate<MonetBox>.OrderTypeDialogBox.OrderTypeContent orderTypeContent;
	/**
	 * Also set directly by OrderTypeContent.init through a chained assignment, so it points to the
	 * same instance that init copies afterwards.
	 */
	public OrderTemplate orderStamp;

	/**
	 * Every instance gets the same fixed display id.
	 */
	public AbstractOrderTypesTemplate(B box) {
		super(box);
		id("orderTypesTemplate");
	}

	@Override
	public void init() {
		// Base initialisation runs before any child is registered.
		super.init();
		// A child is created only when its field is still null, so an instance assigned beforehand
		// is kept and a second init does not register a duplicate.
		if (content == null) content = register(new Content(box()).<Content>id("a1853466504").owner(this));
		// Each copy is guarded by its parent's null check, so a part that is absent leaves its
		// descendants null instead of throwing; the copies only find values if the nested inits
		// have already filled their own fields.
		if (content != null) body = content.body;
		if (body != null) panel = content.body.panel;
		if (panel != null) toolbar = content.body.panel.toolbar;
		if (toolbar != null) refresh = content.body.panel.toolbar.refresh;
		if (panel != null) items = content.body.panel.items;
		if (items != null) orderTypeItems = content.body.panel.items.orderTypeItems;
		// The input dialog is a sibling of content and is registered separately, so its shortcuts
		// are copied only after it exists.
		if (inputDialogBox == null) inputDialogBox = register(new InputDialogBox(box()).<InputDialogBox>id("a1164375636").owner(this));
		if (inputDialogBox != null) inputsBlock = inputDialogBox.inputsBlock;
		if (inputsBlock != null) inputs = inputDialogBox.inputsBlock.inputs;
		if (inputDialogBox != null) separator = inputDialogBox.separator;
		if (inputDialogBox != null) footer = inputDialogBox.footer;
		if (footer != null) cancelButton = inputDialogBox.footer.cancelButton;
		if (footer != null) openWizard = inputDialogBox.footer.openWizard;
		// The order type dialog is registered last among the top-level parts; its order template
		// is then copied to orderStamp.
		if (orderTypeDialogBox == null) orderTypeDialogBox = register(new OrderTypeDialogBox(box()).<OrderTypeDialogBox>id("a1422675638").owner(this));
		if (orderTypeDialogBox != null) orderTypeContent = orderTypeDialogBox.orderTypeContent;
		if (orderTypeContent != null) orderStamp = orderTypeDialogBox.orderTypeContent.orderStamp;
		// Links the close-dialog button to the input dialog it closes; it runs last because both
		// the button and the dialog must already be resolved.
		if (cancelButton != null) cancelButton.bindTo(inputDialogBox);
	}

	@Override
	public void remove() {
		// Base removal first, then the three top-level parts are unregistered, and each one
		// cascades down its own subtree; the fields keep their references afterwards, so a later
		// init would not recreate them.
		super.remove();
		if (content != null) content.unregister();
		if (inputDialogBox != null) inputDialogBox.unregister();
		if (orderTypeDialogBox != null) orderTypeDialogBox.unregister();
	}

	/**
	 * Outer block of the listing area. Like every nested display here, its children are owned by
	 * the template itself rather than by their direct parent.
	 */
	public class Content extends io.mitenix.alexandria.ui.displays.components.Block<BlockNotifier, B> {
		public AbstractOrderTypesTemplate<MonetBox>.Content.Body body;

		public Content(B box) {
			super(box);
		}

		@Override
		public void init() {
			super.init();
			if (body == null) body = register(new Body(box()).<Body>id("a932133338").owner(AbstractOrderTypesTemplate.this));
		}

		@Override
		public void unregister() {
			// Each unregister runs the base teardown before its child, and the same order is
			// repeated at every level below.
			super.unregister();
			if (body != null) body.unregister();
		}

		public class Body extends io.mitenix.alexandria.ui.displays.components.Block<BlockNotifier, B> {
			public AbstractOrderTypesTemplate<MonetBox>.Content.Body.Panel panel;

			public Body(B box) {
				super(box);
			}

			@Override
			public void init() {
				super.init();
				if (panel == null) panel = register(new Panel(box()).<Panel>id("a_1828160689").owner(AbstractOrderTypesTemplate.this));
			}

			@Override
			public void unregister() {
				super.unregister();
				if (panel != null) panel.unregister();
			}

			/**
			 * Holds the toolbar and the item list side by side; init registers the toolbar before
			 * the list.
			 */
			public class Panel extends io.mitenix.alexandria.ui.displays.components.Block<BlockNotifier, B> {
				public AbstractOrderTypesTemplate<MonetBox>.Content.Body.Panel.Toolbar toolbar;
				public AbstractOrderTypesTemplate<MonetBox>.Content.Body.Panel.Items items;

				public Panel(B box) {
					super(box);
				}

				@Override
				public void init() {
					super.init();
					if (toolbar == null) toolbar = register(new Toolbar(box()).<Toolbar>id("a_951285869").owner(AbstractOrderTypesTemplate.this));
					if (items == null) items = register(new Items(box()).<Items>id("a942610436").owner(AbstractOrderTypesTemplate.this));
				}

				@Override
				public void unregister() {
					super.unregister();
					if (toolbar != null) toolbar.unregister();
					if (items != null) items.unregister();
				}

				public class Toolbar extends io.mitenix.alexandria.ui.displays.components.Block<BlockNotifier, B> {
					public AbstractOrderTypesTemplate<MonetBox>.Content.Body.Panel.Toolbar.Refresh refresh;

					public Toolbar(B box) {
						super(box);
					}

					@Override
					public void init() {
						super.init();
						if (refresh == null) refresh = register(new Refresh(box()).<Refresh>id("a1479617977").owner(AbstractOrderTypesTemplate.this));
					}

					@Override
					public void unregister() {
						super.unregister();
						if (refresh != null) refresh.unregister();
					}

					/**
					 * Toolbar action shown as a button; the enum constant is looked up by name, so
					 * a name with no matching Actionable.Mode constant would throw
					 * IllegalArgumentException in the constructor.
					 */
					public class Refresh extends io.mitenix.alexandria.ui.displays.components.Action<ActionNotifier, B> {
						public Refresh(B box) {
							super(box);
							_title("Refresh");
							_mode(Actionable.Mode.valueOf("Button"));
						}

						@Override
						public void init() {
							super.init();
						}

						@Override
						public void unregister() {
							super.unregister();
						}
					}
				}

				public class Items extends io.mitenix.alexandria.ui.displays.components.Block<BlockNotifier, B> {
					public AbstractOrderTypesTemplate<MonetBox>.Content.Body.Panel.Items.OrderTypeItems orderTypeItems;

					public Items(B box) {
						super(box);
					}

					@Override
					public void init() {
						super.init();
						if (orderTypeItems == null) orderTypeItems = register(new OrderTypeItems(box()).<OrderTypeItems>id("a_1054781392").owner(AbstractOrderTypesTemplate.this));
					}

					@Override
					public void unregister() {
						super.unregister();
						if (orderTypeItems != null) orderTypeItems.unregister();
					}

					/**
					 * List of OrderTypes.Record values, each rendered as an OrderTypeItem; it
					 * implements Selectable so that callers can react to selection.
					 */
					public class OrderTypeItems extends io.mitenix.alexandria.ui.displays.components.List<B, OrderTypeItem, OrderTypes.Record> implements io.mitenix.alexandria.ui.displays.components.collection.Selectable {
						public OrderTypeItems(B box) {
							super(box);
							// Items are requested twenty records per page.
							_pageSize(20);
						}

						@Override
						public void init() {
							super.init();
						}

						@Override
						public void unregister() {
							super.unregister();
						}

						/**
						 * Adds the listener to the list's selection listeners, where it receives
						 * later selection events.
						 */
						public void onSelect(SelectionListener listener) {
							super.addSelectionListener(listener);
						}

						@Override
						public OrderTypeItem create(OrderTypes.Record e) {
							OrderTypeItem result = new OrderTypeItem((MonetBox) box());
							result.id(UUID.randomUUID().toString());
							result.item(e);
							return result;
						}
					}
				}
			}
		}
	}

	/**
	 * Dialog that gathers order inputs; it registers the input group, the divider and the footer
	 * in that order, which matches their layout from top to bottom.
	 */
	public class InputDialogBox extends io.mitenix.alexandria.ui.displays.components.Dialog<DialogNotifier, B> {
		public AbstractOrderTypesTemplate<MonetBox>.InputDialogBox.InputsBlock inputsBlock;
		public AbstractOrderTypesTemplate<MonetBox>.InputDialogBox.Separator separator;
		public AbstractOrderTypesTemplate<MonetBox>.InputDialogBox.Footer footer;

		public InputDialogBox(B box) {
			super(box);
		}

		@Override
		public void init() {
			super.init();
			if (inputsBlock == null) inputsBlock = register(new InputsBlock(box()).<InputsBlock>id("a747853948").owner(AbstractOrderTypesTemplate.this));
			if (separator == null) separator = register(new Separator(box()).<Separator>id("a400078716").owner(AbstractOrderTypesTemplate.this));
			if (footer == null) footer = register(new Footer(box()).<Footer>id("a_180040748").owner(AbstractOrderTypesTemplate.this));
		}

		@Override
		public void unregister() {
			super.unregister();
			if (inputsBlock != null) inputsBlock.unregister();
			if (separator != null) separator.unregister();
			if (footer != null) footer.unregister();
		}

		public class InputsBlock extends io.mitenix.alexandria.ui.displays.components.Block<BlockNotifier, B> {
			public AbstractOrderTypesTemplate<MonetBox>.InputDialogBox.InputsBlock.Inputs inputs;

			public InputsBlock(B box) {
				super(box);
			}

			@Override
			public void init() {
				super.init();
				// Chained assignment stores the same Inputs instance in this block and in the
				// template's shortcut field; the box is cast because Inputs is typed on MonetBox.
				if (inputs == null) inputs = AbstractOrderTypesTemplate.this.inputs = register(new Inputs((MonetBox) box()).<Inputs>id("a337524260").owner(AbstractOrderTypesTemplate.this));
			}

			@Override
			public void unregister() {
				super.unregister();
				if (inputs != null) inputs.unregister();
			}

			/**
			 * Growable group of OrderInputEditor children that carry no initial value (Void) and
			 * cannot be collapsed.
			 */
			public class Inputs extends io.mitenix.alexandria.ui.displays.components.Multiple<MonetBox, OrderInputEditor, Void> implements io.mitenix.alexandria.ui.displays.components.multiple.NonCollapsable<MonetBox, OrderInputEditor, Void> {
				public Inputs(MonetBox box) {
					super(box);
				}

				@Override
				public void init() {
					super.init();
				}

				@Override
				public void unregister() {
					super.unregister();
				}

				@Override
				public OrderInputEditor add(Void value) {
					OrderInputEditor child = new OrderInputEditor((MonetBox) box());
					child.id(UUID.randomUUID().toString());
					add(child, "inputs");
					notifyAdd(child);
					return child;
				}

				@Override
				public void remove(OrderInputEditor child) {
					removeChild(child, "inputs");
				}

				/**
				 * Empties the "inputs" container, removing every editor that add attached.
				 */
				public void clear() {
					super.clear("inputs");
				}
			}
		}

		/**
		 * Plain divider between the inputs and the footer buttons.
		 */
		public class Separator extends io.mitenix.alexandria.ui.displays.components.Divider<DividerNotifier, B> {
			public Separator(B box) {
				super(box);
			}

			@Override
			public void init() {
				super.init();
			}

			@Override
			public void unregister() {
				super.unregister();
			}
		}

		/**
		 * Button row at the bottom of the input dialog; Cancel is registered before Accept.
		 */
		public class Footer extends io.mitenix.alexandria.ui.displays.components.Block<BlockNotifier, B> {
			public AbstractOrderTypesTemplate<MonetBox>.InputDialogBox.Footer.CancelButton cancelButton;
			public AbstractOrderTypesTemplate<MonetBox>.InputDialogBox.Footer.OpenWizard openWizard;

			public Footer(B box) {
				super(box);
			}

			@Override
			public void init() {
				super.init();
				if (cancelButton == null) cancelButton = register(new CancelButton(box()).<CancelButton>id("a_353371196").owner(AbstractOrderTypesTemplate.this));
				if (openWizard == null) openWizard = register(new OpenWizard(box()).<OpenWizard>id("a1025528813").owner(AbstractOrderTypesTemplate.this));
			}

			@Override
			public void unregister() {
				super.unregister();
				if (cancelButton != null) cancelButton.unregister();
				if (openWizard != null) openWizard.unregister();
			}

			/**
			 * Close-dialog button; which dialog it closes comes from the bindTo call in the
			 * template's init.
			 */
			public class CancelButton extends io.mitenix.alexandria.ui.displays.components.CloseDialog<CloseDialogNotifier, B> {
				public CancelButton(B box) {
					super(box);
					_title("Cancel");
					_mode(Actionable.Mode.valueOf("Button"));
				}

				@Override
				public void init() {
					super.init();
				}

				@Override
				public void unregister() {
					super.unregister();
				}
			}

			/**
			 * Action titled "Accept" with no behaviour of its own in this class.
			 */
			public class OpenWizard extends io.mitenix.alexandria.ui.displays.components.Action<ActionNotifier, B> {
				public OpenWizard(B box) {
					super(box);
					_title("Accept");
					_mode(Actionable.Mode.valueOf("Button"));
				}

				@Override
				public void init() {
					super.init();
				}

				@Override
				public void unregister() {
					super.unregister();
				}
			}
		}
	}

	/**
	 * Second dialog, holding a single content block that wraps the order template.
	 */
	public class OrderTypeDialogBox extends io.mitenix.alexandria.ui.displays.components.Dialog<DialogNotifier, B> {
		public AbstractOrderTypesTemplate<MonetBox>.OrderTypeDialogBox.OrderTypeContent orderTypeContent;

		public OrderTypeDialogBox(B box) {
			super(box);
		}

		@Override
		public void init() {
			super.init();
			if (orderTypeContent == null) orderTypeContent = register(new OrderTypeContent(box()).<OrderTypeContent>id("a1735948534").owner(AbstractOrderTypesTemplate.this));
		}

		@Override
		public void unregister() {
			super.unregister();
			if (orderTypeContent != null) orderTypeContent.unregister();
		}

		public class OrderTypeContent extends io.mitenix.alexandria.ui.displays.components.Block<BlockNotifier, B> {
			public OrderTemplate orderStamp;

			public OrderTypeContent(B box) {
				super(box);
			}

			@Override
			public void init() {
				super.init();
				// The order template is cast to the MonetBox type, and no owner is set on it,
				// unlike its siblings. The chained assignment also fills the template's orderStamp
				// shortcut.
				if (orderStamp == null) orderStamp = AbstractOrderTypesTemplate.this.orderStamp = register(new OrderTemplate((MonetBox) box()).<OrderTemplate>id("a1058046675"));
			}

			@Override
			public void unregister() {
				super.unregister();
				// The embedded order template is unregistered together with this block.
				if (orderStamp != null) orderStamp.unregister();
			}
		}
	}
}
