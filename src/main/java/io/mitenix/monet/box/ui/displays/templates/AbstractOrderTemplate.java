/*
 * Builds the component tree for an order display, with one block for an order that cannot be
 * found, one for an order being worked on and one for a completed order, using the UI framework's
 * Block, Text, Action, Selector, FileViewer and Multiple components. Each container creates and
 * registers its children in init and releases them in unregister, so init must run before any
 * child field is read, and remove tears the tree down from the top. The template's own init also
 * copies references to deeply nested components into its fields and binds the three view blocks to
 * the view selector's options. Every nested component is owned by the outer template instance
 * rather than by its direct parent block, except the step stamp, which is registered with no
 * owner.
 */
package io.mitenix.monet.box.ui.displays.templates;

import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.ui.displays.components.Action;
import io.mitenix.alexandria.ui.displays.components.Actionable;
import io.mitenix.alexandria.ui.displays.components.Block;
import io.mitenix.alexandria.ui.displays.components.DisplayStamp;
import io.mitenix.alexandria.ui.displays.components.FileViewer;
import io.mitenix.alexandria.ui.displays.components.Multiple;
import io.mitenix.alexandria.ui.displays.components.Selector;
import io.mitenix.alexandria.ui.displays.components.Template;
import io.mitenix.alexandria.ui.displays.components.Text;
import io.mitenix.alexandria.ui.displays.components.multiple.NonCollapsable;
import io.mitenix.alexandria.ui.displays.notifiers.ActionNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.BlockNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.DisplayStampNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.FileViewerNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.SelectorNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.TextNotifier;
import io.mitenix.monet.box.MonetBox;
import io.mitenix.monet.box.ui.displays.notifiers.OrderTemplateNotifier;

import java.util.UUID;

public abstract class AbstractOrderTemplate<DN extends OrderTemplateNotifier, B extends Box> extends Template<DN, Void, B> {
	/**
	 * Top-level blocks are created in init only while these fields are still null; an instance
	 * assigned before init is kept as is and is not registered by init.
	 */
	public AbstractOrderTemplate<DN, B>.OrderNotFoundBlock orderNotFoundBlock;
	public AbstractOrderTemplate<DN, B>.OrderFoundBlock orderFoundBlock;
	/**
	 * The fields from here down to indexBlock hold copies of references taken from orderFoundBlock
	 * and its toolbar once, in init; reassigning the nested field afterwards does not update these
	 * copies.
	 */
	public AbstractOrderTemplate<OrderTemplateNotifier, MonetBox>.OrderFoundBlock.Toolbar toolbar;
	public AbstractOrderTemplate<OrderTemplateNotifier, MonetBox>.OrderFoundBlock.Toolbar.PreviousStep previousStep;
	public AbstractOrderTemplate<OrderTemplateNotifier, MonetBox>.OrderFoundBlock.Toolbar.NextStep nextStep;
	public AbstractOrderTemplate<OrderTemplateNotifier, MonetBox>.OrderFoundBlock.Toolbar.RestartOrder restartOrder;
	public AbstractOrderTemplate<OrderTemplateNotifier, MonetBox>.OrderFoundBlock.Toolbar.TerminateOrder terminateOrder;
	public AbstractOrderTemplate<OrderTemplateNotifier, MonetBox>.OrderFoundBlock.Toolbar.ViewSelector viewSelector;
	public AbstractOrderTemplate<OrderTemplateNotifier, MonetBox>.OrderFoundBlock.Toolbar.Progress progress;
	public AbstractOrderTemplate<OrderTemplateNotifier, MonetBox>.OrderFoundBlock.Toolbar.GeneratingMessage generatingMessage;
	public AbstractOrderTemplate<OrderTemplateNotifier, MonetBox>.OrderFoundBlock.Toolbar.SavedMessage savedMessage;
	public AbstractOrderTemplate<OrderTemplateNotifier, MonetBox>.OrderFoundBlock.EditionBlock editionBlock;
	public AbstractOrderTemplate<OrderTemplateNotifier, MonetBox>.OrderFoundBlock.PreviewBlock previewBlock;
	public AbstractOrderTemplate<OrderTemplateNotifier, MonetBox>.OrderFoundBlock.IndexBlock indexBlock;
	public AbstractOrderTemplate<DN, B>.OrderCompletedBlock orderCompletedBlock;

	/**
	 * Sets this template's id to "orderTemplate" at construction, before any child exists;
	 * children get their own ids later, in init.
	 */
	public AbstractOrderTemplate(B box) {
		super(box);
		id("orderTemplate");
	}

	/**
	 * Order matters here: the three top-level blocks are registered first, then nested references
	 * are read out of orderFoundBlock, and only then are the view blocks bound, because the
	 * bindings need viewSelector and the three view blocks to have been copied already.
	 */
	@Override
	public void init() {
		super.init();
		if (orderNotFoundBlock == null) orderNotFoundBlock = register(new OrderNotFoundBlock(box()).<OrderNotFoundBlock>id("a1299324534").owner(this));
		if (orderFoundBlock == null) orderFoundBlock = register(new OrderFoundBlock(box()).<OrderFoundBlock>id("a_70037485").owner(this));
		// Every copy below is guarded by a null check, so if orderFoundBlock or its toolbar has
		// not set a child yet, the matching template field stays null instead of causing a
		// NullPointerException.
		if (orderFoundBlock != null) toolbar = orderFoundBlock.toolbar;
		// This guard and the seven after it test the template's own toolbar field copied just
		// above, so all eight copies run or all are skipped together.
		if (toolbar != null) previousStep = orderFoundBlock.toolbar.previousStep;
		if (toolbar != null) nextStep = orderFoundBlock.toolbar.nextStep;
		if (toolbar != null) restartOrder = orderFoundBlock.toolbar.restartOrder;
		if (toolbar != null) terminateOrder = orderFoundBlock.toolbar.terminateOrder;
		if (toolbar != null) viewSelector = orderFoundBlock.toolbar.viewSelector;
		if (toolbar != null) progress = orderFoundBlock.toolbar.progress;
		if (toolbar != null) generatingMessage = orderFoundBlock.toolbar.generatingMessage;
		if (toolbar != null) savedMessage = orderFoundBlock.toolbar.savedMessage;
		if (orderFoundBlock != null) editionBlock = orderFoundBlock.editionBlock;
		if (orderFoundBlock != null) previewBlock = orderFoundBlock.previewBlock;
		if (orderFoundBlock != null) indexBlock = orderFoundBlock.indexBlock;
		if (orderCompletedBlock == null) orderCompletedBlock = register(new OrderCompletedBlock(box()).<OrderCompletedBlock>id("a_1632529686").owner(this));
		// Each option name passed to bindTo must equal the id given to that option in
		// ViewSelector.init. For example, "previewOption" pairs previewBlock with the
		// PreviewOption whose id is "previewOption", so renaming only one side breaks the pairing.
		if (editionBlock != null) editionBlock.bindTo(viewSelector, "editionOption");
		if (previewBlock != null) previewBlock.bindTo(viewSelector, "previewOption");
		if (indexBlock != null) indexBlock.bindTo(viewSelector, "indexOption");
	}

	/**
	 * Releases the template itself first, then each top-level block; each block's unregister in
	 * turn releases its own children, so these three calls reach the whole tree.
	 */
	@Override
	public void remove() {
		super.remove();
		if (orderNotFoundBlock != null) orderNotFoundBlock.unregister();
		if (orderFoundBlock != null) orderFoundBlock.unregister();
		if (orderCompletedBlock != null) orderCompletedBlock.unregister();
	}

	/**
	 * Content for an order that cannot be found, made of a single fixed message.
	 */
	public class OrderNotFoundBlock extends Block<BlockNotifier, B> {
		public AbstractOrderTemplate<OrderTemplateNotifier, MonetBox>.OrderNotFoundBlock.NotFoundMessage notFoundMessage;

		public OrderNotFoundBlock(B box) {
			super(box);
		}

		@Override
		public void init() {
			super.init();
			// Like the other nested children, the message is owned by the outer template instance
			// (AbstractOrderTemplate.this), not by this block.
			if (notFoundMessage == null) notFoundMessage = register(new NotFoundMessage(box()).<NotFoundMessage>id("a_916595566").owner(AbstractOrderTemplate.this));
		}

		@Override
		public void unregister() {
			super.unregister();
			if (notFoundMessage != null) notFoundMessage.unregister();
		}

		/**
		 * The text is set in the constructor, so it is already present before init or
		 * registration.
		 */
		public class NotFoundMessage extends Text<TextNotifier, B> {
			public NotFoundMessage(B box) {
				super(box);
				_value("Order not found");
			}
		}
	}

	/**
	 * Holds the working view of an order: a toolbar plus three view blocks (edition, preview and
	 * index) that the template binds to the toolbar's view selector.
	 */
	public class OrderFoundBlock extends Block<BlockNotifier, B> {
		public AbstractOrderTemplate<OrderTemplateNotifier, MonetBox>.OrderFoundBlock.Toolbar toolbar;
		public AbstractOrderTemplate<OrderTemplateNotifier, MonetBox>.OrderFoundBlock.EditionBlock editionBlock;
		public AbstractOrderTemplate<OrderTemplateNotifier, MonetBox>.OrderFoundBlock.PreviewBlock previewBlock;
		public AbstractOrderTemplate<OrderTemplateNotifier, MonetBox>.OrderFoundBlock.IndexBlock indexBlock;

		public OrderFoundBlock(B box) {
			super(box);
		}

		@Override
		public void init() {
			super.init();
			// The template reads toolbar and the three view blocks from these fields right after
			// registering this block, so they must be set by the end of this method for the
			// shortcut fields and the bindings to be filled.
			if (toolbar == null) toolbar = register(new Toolbar(box()).<Toolbar>id("a_1464418955").owner(AbstractOrderTemplate.this));
			if (editionBlock == null) editionBlock = register(new EditionBlock(box()).<EditionBlock>id("a1821228981").owner(AbstractOrderTemplate.this));
			if (previewBlock == null) previewBlock = register(new PreviewBlock(box()).<PreviewBlock>id("a997328875").owner(AbstractOrderTemplate.this));
			if (indexBlock == null) indexBlock = register(new IndexBlock(box()).<IndexBlock>id("a_1860619615").owner(AbstractOrderTemplate.this));
		}

		/**
		 * Calls the framework's own unregister first, then releases the four children in the order
		 * in which they were registered.
		 */
		@Override
		public void unregister() {
			super.unregister();
			if (toolbar != null) toolbar.unregister();
			if (editionBlock != null) editionBlock.unregister();
			if (previewBlock != null) previewBlock.unregister();
			if (indexBlock != null) indexBlock.unregister();
		}

		/**
		 * Groups the step navigation buttons, the order buttons, the view selector, a progress
		 * stamp and two status texts.
		 */
		public class Toolbar extends Block<BlockNotifier, B> {
			public AbstractOrderTemplate<OrderTemplateNotifier, MonetBox>.OrderFoundBlock.Toolbar.PreviousStep previousStep;
			public AbstractOrderTemplate<OrderTemplateNotifier, MonetBox>.OrderFoundBlock.Toolbar.NextStep nextStep;
			public AbstractOrderTemplate<OrderTemplateNotifier, MonetBox>.OrderFoundBlock.Toolbar.RestartOrder restartOrder;
			public AbstractOrderTemplate<OrderTemplateNotifier, MonetBox>.OrderFoundBlock.Toolbar.TerminateOrder terminateOrder;
			public AbstractOrderTemplate<OrderTemplateNotifier, MonetBox>.OrderFoundBlock.Toolbar.ViewSelector viewSelector;
			public AbstractOrderTemplate<OrderTemplateNotifier, MonetBox>.OrderFoundBlock.Toolbar.Progress progress;
			public AbstractOrderTemplate<OrderTemplateNotifier, MonetBox>.OrderFoundBlock.Toolbar.GeneratingMessage generatingMessage;
			public AbstractOrderTemplate<OrderTemplateNotifier, MonetBox>.OrderFoundBlock.Toolbar.SavedMessage savedMessage;

			public Toolbar(B box) {
				super(box);
			}

			@Override
			public void init() {
				super.init();
				// Ids here are fixed strings, so each component keeps the same id every time the
				// toolbar is initialised.
				if (previousStep == null) previousStep = register(new PreviousStep(box()).<PreviousStep>id("a1269685417").owner(AbstractOrderTemplate.this));
				if (nextStep == null) nextStep = register(new NextStep(box()).<NextStep>id("a_39755355").owner(AbstractOrderTemplate.this));
				if (restartOrder == null) restartOrder = register(new RestartOrder(box()).<RestartOrder>id("a1526097093").owner(AbstractOrderTemplate.this));
				if (terminateOrder == null) terminateOrder = register(new TerminateOrder(box()).<TerminateOrder>id("a1244802611").owner(AbstractOrderTemplate.this));
				// viewSelector is the component the template binds the view blocks to. Its options
				// get readable ids because the template's init refers to those ids by name.
				if (viewSelector == null) viewSelector = register(new ViewSelector(box()).<ViewSelector>id("a_1012918294").owner(AbstractOrderTemplate.this));
				if (progress == null) progress = register(new Progress(box()).<Progress>id("a1829752691").owner(AbstractOrderTemplate.this));
				if (generatingMessage == null) generatingMessage = register(new GeneratingMessage(box()).<GeneratingMessage>id("a_1816994769").owner(AbstractOrderTemplate.this));
				if (savedMessage == null) savedMessage = register(new SavedMessage(box()).<SavedMessage>id("a_1230041658").owner(AbstractOrderTemplate.this));
			}

			/**
			 * Mirrors init: each child created there is released here if its field is non-null,
			 * after the toolbar itself.
			 */
			@Override
			public void unregister() {
				super.unregister();
				if (previousStep != null) previousStep.unregister();
				if (nextStep != null) nextStep.unregister();
				if (restartOrder != null) restartOrder.unregister();
				if (terminateOrder != null) terminateOrder.unregister();
				if (viewSelector != null) viewSelector.unregister();
				if (progress != null) progress.unregister();
				if (generatingMessage != null) generatingMessage.unregister();
				if (savedMessage != null) savedMessage.unregister();
			}

			/**
			 * Each button gets only a title and a display mode here; no action handling is
			 * attached in this class.
			 */
			public class PreviousStep extends Action<ActionNotifier, B> {
				public PreviousStep(B box) {
					super(box);
					_title("Previous");
					// Enum.valueOf is case-sensitive and throws IllegalArgumentException when
					// Actionable.Mode has no constant named exactly "Button", so this string must
					// match the constant's name.
					_mode(Actionable.Mode.valueOf("Button"));
				}
			}

			public class NextStep extends Action<ActionNotifier, B> {
				public NextStep(B box) {
					super(box);
					_title("Next");
					_mode(Actionable.Mode.valueOf("Button"));
				}
			}

			public class RestartOrder extends Action<ActionNotifier, B> {
				public RestartOrder(B box) {
					super(box);
					_title("Restart");
					_mode(Actionable.Mode.valueOf("Button"));
				}
			}

			public class TerminateOrder extends Action<ActionNotifier, B> {
				public TerminateOrder(B box) {
					super(box);
					_title("Terminate");
					_mode(Actionable.Mode.valueOf("Button"));
				}
			}

			/**
			 * Selector whose three text options name the views. Each option's id also serves as
			 * the key that ties it to a view block.
			 */
			public class ViewSelector extends Selector<SelectorNotifier, B> {
				public AbstractOrderTemplate<OrderTemplateNotifier, MonetBox>.OrderFoundBlock.Toolbar.ViewSelector.EditionOption editionOption;
				public AbstractOrderTemplate<OrderTemplateNotifier, MonetBox>.OrderFoundBlock.Toolbar.ViewSelector.PreviewOption previewOption;
				public AbstractOrderTemplate<OrderTemplateNotifier, MonetBox>.OrderFoundBlock.Toolbar.ViewSelector.IndexOption indexOption;

				public ViewSelector(B box) {
					super(box);
				}

				@Override
				public void init() {
					super.init();
					// These ids are plain names, unlike those of the other children, and must stay
					// equal to the strings passed to bindTo in AbstractOrderTemplate.init.
					if (editionOption == null) editionOption = register(new EditionOption(box()).<EditionOption>id("editionOption").owner(AbstractOrderTemplate.this));
					if (previewOption == null) previewOption = register(new PreviewOption(box()).<PreviewOption>id("previewOption").owner(AbstractOrderTemplate.this));
					if (indexOption == null) indexOption = register(new IndexOption(box()).<IndexOption>id("indexOption").owner(AbstractOrderTemplate.this));
				}

				@Override
				public void unregister() {
					super.unregister();
					if (editionOption != null) editionOption.unregister();
					if (previewOption != null) previewOption.unregister();
					if (indexOption != null) indexOption.unregister();
				}

				/**
				 * The shown label ("Edition") is separate from the id ("editionOption") used for
				 * binding, so the label can change without affecting the binding.
				 */
				public class EditionOption extends Text<TextNotifier, B> {
					public EditionOption(B box) {
						super(box);
						_value("Edition");
					}
				}

				public class PreviewOption extends Text<TextNotifier, B> {
					public PreviewOption(B box) {
						super(box);
						_value("Preview");
					}
				}

				public class IndexOption extends Text<TextNotifier, B> {
					public IndexOption(B box) {
						super(box);
						_value("Index");
					}
				}
			}

			/**
			 * Progress stamp created with no initial settings of its own.
			 */
			public class Progress extends DisplayStamp<DisplayStampNotifier, B> {
				public Progress(B box) {
					super(box);
				}
			}

			/**
			 * Status text that starts hidden, so it shows only after its visibility is turned on.
			 */
			public class GeneratingMessage extends Text<TextNotifier, B> {
				public GeneratingMessage(B box) {
					super(box);
					_value("Generating...");
					_visible(false);
				}
			}

			/**
			 * Follows the same pattern as GeneratingMessage: fixed text, hidden at construction.
			 */
			public class SavedMessage extends Text<TextNotifier, B> {
				public SavedMessage(B box) {
					super(box);
					_value("Saved");
					_visible(false);
				}
			}
		}

		/**
		 * Edition view: an order information text, the step block and the final block with its two
		 * buttons, registered in that order.
		 */
		public class EditionBlock extends Block<BlockNotifier, B> {
			public AbstractOrderTemplate<OrderTemplateNotifier, MonetBox>.OrderFoundBlock.EditionBlock.OrderInfo orderInfo;
			public AbstractOrderTemplate<OrderTemplateNotifier, MonetBox>.OrderFoundBlock.EditionBlock.StepBlock stepBlock;
			public AbstractOrderTemplate<OrderTemplateNotifier, MonetBox>.OrderFoundBlock.EditionBlock.FinalBlock finalBlock;

			public EditionBlock(B box) {
				super(box);
			}

			@Override
			public void init() {
				super.init();
				if (orderInfo == null) orderInfo = register(new OrderInfo(box()).<OrderInfo>id("a1464509590").owner(AbstractOrderTemplate.this));
				if (stepBlock == null) stepBlock = register(new StepBlock(box()).<StepBlock>id("a_1120548709").owner(AbstractOrderTemplate.this));
				if (finalBlock == null) finalBlock = register(new FinalBlock(box()).<FinalBlock>id("a_174104451").owner(AbstractOrderTemplate.this));
			}

			@Override
			public void unregister() {
				super.unregister();
				if (orderInfo != null) orderInfo.unregister();
				if (stepBlock != null) stepBlock.unregister();
				if (finalBlock != null) finalBlock.unregister();
			}

			/**
			 * Text with no initial value, so it shows nothing until a value is set.
			 */
			public class OrderInfo extends Text<TextNotifier, B> {
				public OrderInfo(B box) {
					super(box);
				}
			}

			/**
			 * Wraps the step stamp in a block of its own.
			 */
			public class StepBlock extends Block<BlockNotifier, B> {
				public CheckListWizardStep stepStamp;

				public StepBlock(B box) {
					super(box);
				}

				@Override
				public void init() {
					super.init();
					// Unlike every sibling in this tree, the step stamp is registered without an
					// owner(...) call.
					if (stepStamp == null) stepStamp = register(new CheckListWizardStep(box()).<CheckListWizardStep>id("a_1104623663"));
				}

				@Override
				public void unregister() {
					super.unregister();
					if (stepStamp != null) stepStamp.unregister();
				}
			}

			/**
			 * Holds two Button-mode actions with fixed titles, registered and released together.
			 */
			public class FinalBlock extends Block<BlockNotifier, B> {
				public AbstractOrderTemplate<OrderTemplateNotifier, MonetBox>.OrderFoundBlock.EditionBlock.FinalBlock.ViewIndex viewIndex;
				public AbstractOrderTemplate<OrderTemplateNotifier, MonetBox>.OrderFoundBlock.EditionBlock.FinalBlock.ViewWorkReport viewWorkReport;

				public FinalBlock(B box) {
					super(box);
				}

				@Override
				public void init() {
					super.init();
					if (viewIndex == null) viewIndex = register(new ViewIndex(box()).<ViewIndex>id("a262895783").owner(AbstractOrderTemplate.this));
					if (viewWorkReport == null) viewWorkReport = register(new ViewWorkReport(box()).<ViewWorkReport>id("a_2036136720").owner(AbstractOrderTemplate.this));
				}

				@Override
				public void unregister() {
					super.unregister();
					if (viewIndex != null) viewIndex.unregister();
					if (viewWorkReport != null) viewWorkReport.unregister();
				}

				public class ViewIndex extends Action<ActionNotifier, B> {
					public ViewIndex(B box) {
						super(box);
						_title("View index");
						_mode(Actionable.Mode.valueOf("Button"));
					}
				}

				public class ViewWorkReport extends Action<ActionNotifier, B> {
					public ViewWorkReport(B box) {
						super(box);
						_title("View report");
						_mode(Actionable.Mode.valueOf("Button"));
					}
				}
			}
		}

		/**
		 * Preview view, made of a single file viewer that is created with nothing set.
		 */
		public class PreviewBlock extends Block<BlockNotifier, B> {
			public AbstractOrderTemplate<OrderTemplateNotifier, MonetBox>.OrderFoundBlock.PreviewBlock.WorkReportPreview workReportPreview;

			public PreviewBlock(B box) {
				super(box);
			}

			@Override
			public void init() {
				super.init();
				if (workReportPreview == null) workReportPreview = register(new WorkReportPreview(box()).<WorkReportPreview>id("a550392285").owner(AbstractOrderTemplate.this));
			}

			@Override
			public void unregister() {
				super.unregister();
				if (workReportPreview != null) workReportPreview.unregister();
			}

			public class WorkReportPreview extends FileViewer<FileViewerNotifier, B> {
				public WorkReportPreview(B box) {
					super(box);
				}
			}
		}

		/**
		 * Index view; an extra IndexEntriesBlock layer sits between this block and the list of
		 * entries.
		 */
		public class IndexBlock extends Block<BlockNotifier, B> {
			public AbstractOrderTemplate<OrderTemplateNotifier, MonetBox>.OrderFoundBlock.IndexBlock.IndexEntriesBlock indexEntriesBlock;

			public IndexBlock(B box) {
				super(box);
			}

			@Override
			public void init() {
				super.init();
				if (indexEntriesBlock == null) indexEntriesBlock = register(new IndexEntriesBlock(box()).<IndexEntriesBlock>id("a_1919091383").owner(AbstractOrderTemplate.this));
			}

			@Override
			public void unregister() {
				super.unregister();
				if (indexEntriesBlock != null) indexEntriesBlock.unregister();
			}

			public class IndexEntriesBlock extends Block<BlockNotifier, B> {
				public AbstractOrderTemplate<OrderTemplateNotifier, MonetBox>.OrderFoundBlock.IndexBlock.IndexEntriesBlock.IndexEntries indexEntries;

				public IndexEntriesBlock(B box) {
					super(box);
				}

				@Override
				public void init() {
					super.init();
					// The cast requires the runtime box to be a MonetBox; with any other Box type
					// it throws ClassCastException when this block is initialised.
					if (indexEntries == null) indexEntries = register(new IndexEntries((MonetBox) box()).<IndexEntries>id("a1375780260").owner(AbstractOrderTemplate.this));
				}

				@Override
				public void unregister() {
					super.unregister();
					if (indexEntries != null) indexEntries.unregister();
				}

				/**
				 * List of index entries whose item value type is Void, so entries carry no value
				 * of their own and are added and removed one child at a time.
				 */
				public class IndexEntries extends Multiple<MonetBox, CheckListWizardIndexEntry, Void> implements NonCollapsable<MonetBox, CheckListWizardIndexEntry, Void> {
					public IndexEntries(MonetBox box) {
						super(box);
					}

					@Override
					public CheckListWizardIndexEntry add(Void value) {
						CheckListWizardIndexEntry child = new CheckListWizardIndexEntry((MonetBox) box());
						// A random UUID serves as the id, so repeated adds do not reuse an id.
						child.id(UUID.randomUUID().toString());
						// "indexEntries" is this list's container name; remove and clear below use
						// the same string, so all three must change together.
						add(child, "indexEntries");
						// The notification is sent only after the child has been added under the
						// container name, so it reports a child that already belongs to the list.
						notifyAdd(child);
						return child;
					}

					@Override
					public void remove(CheckListWizardIndexEntry child) {
						removeChild(child, "indexEntries");
					}

					/**
					 * Empties every entry held under "indexEntries" by passing that container name
					 * to the framework's clear.
					 */
					public void clear() {
						super.clear("indexEntries");
					}
				}
			}
		}
	}

	/**
	 * Content for a completed order, a single fixed message, built and released in the same way as
	 * OrderNotFoundBlock.
	 */
	public class OrderCompletedBlock extends Block<BlockNotifier, B> {
		public AbstractOrderTemplate<OrderTemplateNotifier, MonetBox>.OrderCompletedBlock.CompletedMessage completedMessage;

		public OrderCompletedBlock(B box) {
			super(box);
		}

		@Override
		public void init() {
			super.init();
			// Owned by the outer template instance, as are the other nested children.
			if (completedMessage == null) completedMessage = register(new CompletedMessage(box()).<CompletedMessage>id("a_705794430").owner(AbstractOrderTemplate.this));
		}

		@Override
		public void unregister() {
			super.unregister();
			if (completedMessage != null) completedMessage.unregister();
		}

		public class CompletedMessage extends Text<TextNotifier, B> {
			public CompletedMessage(B box) {
				super(box);
				_value("Order completed");
			}
		}
	}
}
