/*
 * Builds a fixed display tree for one index entry: the template holds an entry block, which holds
 * a label block with a link-style action and a content block with a text component. Each container
 * creates and registers its children in its own init, only while the child field is still null,
 * and every component is owned by the outer template instance. The template's init then copies the
 * nested references into its own public fields, so subclasses can reach label and content without
 * walking the tree. Teardown runs the same tree downward: remove unregisters the entry block,
 * whose unregister cascades through each child block to the leaf components.
 */
package io.mitenix.monet.box.ui.displays.templates;

import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.ui.displays.components.Action;
import io.mitenix.alexandria.ui.displays.components.Actionable;
import io.mitenix.alexandria.ui.displays.components.Block;
import io.mitenix.alexandria.ui.displays.components.Template;
import io.mitenix.alexandria.ui.displays.components.Text;
import io.mitenix.alexandria.ui.displays.notifiers.ActionNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.BlockNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.TemplateNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.TextNotifier;
import io.mitenix.monet.box.MonetBox;

public abstract class AbstractCheckListWizardIndexEntry<B extends Box> extends Template<TemplateNotifier, Void, B> {
	public AbstractCheckListWizardIndexEntry<B>.EntryBlock entryBlock;
	public AbstractCheckListWizardIndexEntry<MonetBox>.EntryBlock.LabelBlock labelBlock;
	public AbstractCheckListWizardIndexEntry<MonetBox>.EntryBlock.LabelBlock.Label label;
	public AbstractCheckListWizardIndexEntry<MonetBox>.EntryBlock.ContentBlock contentBlock;
	public AbstractCheckListWizardIndexEntry<MonetBox>.EntryBlock.ContentBlock.Content content;

	/**
	 * The id is a fixed string, so every instance of this template carries the same identifier.
	 */
	public AbstractCheckListWizardIndexEntry(B box) {
		super(box);
		this.id("checkListWizardIndexEntry");
	}

	@Override
	public void init() {
		super.init();
		// The null check keeps an entry block that a subclass assigned before init, instead of
		// replacing it; the cast restores the generic inner type that the raw construction drops.
		if (this.entryBlock == null) this.entryBlock = register((AbstractCheckListWizardIndexEntry<B>.EntryBlock) new AbstractCheckListWizardIndexEntry.EntryBlock(box()).id("a_677756937").owner(this));
		// The shortcut fields copy whatever the nested blocks hold at this moment, so a nested
		// block that has not yet created its children leaves the matching shortcut null.
		if (this.entryBlock != null) this.labelBlock = this.entryBlock.labelBlock;
		if (this.labelBlock != null) this.label = this.entryBlock.labelBlock.label;
		if (this.entryBlock != null) this.contentBlock = this.entryBlock.contentBlock;
		// Each copy is guarded by its parent's null check, so a missing block leaves all the
		// fields below it null rather than throwing.
		if (this.contentBlock != null) this.content = this.entryBlock.contentBlock.content;
	}

	@Override
	public void remove() {
		super.remove();
		// The entry block's unregister cascades down to the label and content, so this one call
		// releases the whole tree.
		if (this.entryBlock != null) this.entryBlock.unregister();
	}

	public class EntryBlock extends Block<BlockNotifier, B> {
		public AbstractCheckListWizardIndexEntry<MonetBox>.EntryBlock.LabelBlock labelBlock;
		public AbstractCheckListWizardIndexEntry<MonetBox>.EntryBlock.ContentBlock contentBlock;

		public EntryBlock(B box) {
			super(box);
		}

		@Override
		public void init() {
			super.init();
			// The children are owned by the outer template rather than by this block, so every
			// component in the tree reports the same owner.
			if (this.labelBlock == null) this.labelBlock = register((AbstractCheckListWizardIndexEntry<MonetBox>.EntryBlock.LabelBlock) new AbstractCheckListWizardIndexEntry.EntryBlock.LabelBlock(box()).id("a_1726014727").owner(AbstractCheckListWizardIndexEntry.this));
			if (this.contentBlock == null) this.contentBlock = register((AbstractCheckListWizardIndexEntry<MonetBox>.EntryBlock.ContentBlock) new AbstractCheckListWizardIndexEntry.EntryBlock.ContentBlock(box()).id("a_1222836468").owner(AbstractCheckListWizardIndexEntry.this));
		}

		@Override
		public void unregister() {
			// The block unregisters itself before its children; the null guards cover a block
			// whose init never ran.
			super.unregister();
			if (this.labelBlock != null) this.labelBlock.unregister();
			if (this.contentBlock != null) this.contentBlock.unregister();
		}

		public class LabelBlock extends Block<BlockNotifier, B> {
			public AbstractCheckListWizardIndexEntry<MonetBox>.EntryBlock.LabelBlock.Label label;

			public LabelBlock(B box) {
				super(box);
			}

			@Override
			public void init() {
				super.init();
				if (this.label == null) this.label = register((AbstractCheckListWizardIndexEntry<MonetBox>.EntryBlock.LabelBlock.Label) new AbstractCheckListWizardIndexEntry.EntryBlock.LabelBlock.Label(box()).id("a_592930520").owner(AbstractCheckListWizardIndexEntry.this));
			}

			@Override
			public void unregister() {
				super.unregister();
				if (this.label != null) this.label.unregister();
			}

			public class Label extends Action<ActionNotifier, B> {
				public Label(B box) {
					super(box);
					// The label starts with an empty title, and its mode is looked up by name as
					// Link, so it renders as a link-style action.
					this._title("");
					this._mode(Actionable.Mode.valueOf("Link"));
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

		public class ContentBlock extends Block<BlockNotifier, B> {
			public AbstractCheckListWizardIndexEntry<MonetBox>.EntryBlock.ContentBlock.Content content;

			public ContentBlock(B box) {
				super(box);
			}

			@Override
			public void init() {
				super.init();
				// As with the other components, the child is built only when the field is empty,
				// which keeps a pre-set content and avoids registering it twice.
				if (this.content == null) this.content = register((AbstractCheckListWizardIndexEntry<MonetBox>.EntryBlock.ContentBlock.Content) new AbstractCheckListWizardIndexEntry.EntryBlock.ContentBlock.Content(box()).id("a642204782").owner(AbstractCheckListWizardIndexEntry.this));
			}

			@Override
			public void unregister() {
				super.unregister();
				if (this.content != null) this.content.unregister();
			}

			/**
			 * The content text has no initial value; callers fill it after init through the
			 * content field.
			 */
			public class Content extends Text<TextNotifier, B> {
				public Content(B box) {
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
		}
	}
}
