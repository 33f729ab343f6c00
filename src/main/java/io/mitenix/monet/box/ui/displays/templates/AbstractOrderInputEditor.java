/*
 * Lays out one labelled input: a label block holding read-only text and a value block holding an
 * editable text field, both directly inside the template. Init creates each block in turn and
 * right after it copies that block's child into the template's label or value field. Each block's
 * own init creates its child component owned by the outer template. Remove unregisters both
 * blocks, and each block's unregister releases its child.
 */
package io.mitenix.monet.box.ui.displays.templates;

import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.ui.displays.components.Block;
import io.mitenix.alexandria.ui.displays.components.Template;
import io.mitenix.alexandria.ui.displays.components.Text;
import io.mitenix.alexandria.ui.displays.components.TextEditable;
import io.mitenix.alexandria.ui.displays.notifiers.BlockNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.TemplateNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.TextEditableNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.TextNotifier;
import io.mitenix.monet.box.MonetBox;

public abstract class AbstractOrderInputEditor<B extends Box> extends Template<TemplateNotifier, Void, B> {
	public AbstractOrderInputEditor<B>.LabelBlock labelBlock;
	public AbstractOrderInputEditor<MonetBox>.LabelBlock.Label label;
	public AbstractOrderInputEditor<B>.ValueBlock valueBlock;
	public AbstractOrderInputEditor<MonetBox>.ValueBlock.Value value;

	public AbstractOrderInputEditor(B box) {
		super(box);
		// Every instance of this editor shares this fixed id.
		this.id("orderInputEditor");
	}

	@Override
	public void init() {
		super.init();
		// The label block is created only when no subclass set one; the cast restores the generic
		// inner type lost by the raw construction.
		if (this.labelBlock == null) this.labelBlock = register((AbstractOrderInputEditor<B>.LabelBlock) new AbstractOrderInputEditor.LabelBlock(box()).id("a646127696").owner(this));
		// The label shortcut takes whatever the block holds now, so it stays null if the block has
		// not yet built its text.
		if (this.labelBlock != null) this.label = this.labelBlock.label;
		// The value side repeats the same create-then-copy steps after the label side is done.
		if (this.valueBlock == null) this.valueBlock = register((AbstractOrderInputEditor<B>.ValueBlock) new AbstractOrderInputEditor.ValueBlock(box()).id("a_890591461").owner(this));
		if (this.valueBlock != null) this.value = this.valueBlock.value;
	}

	@Override
	public void remove() {
		super.remove();
		// Both blocks are unregistered, label first, matching the order in which init built them.
		if (this.labelBlock != null) this.labelBlock.unregister();
		if (this.valueBlock != null) this.valueBlock.unregister();
	}

	public class LabelBlock extends Block<BlockNotifier, B> {
		public AbstractOrderInputEditor<MonetBox>.LabelBlock.Label label;

		public LabelBlock(B box) {
			super(box);
		}

		@Override
		public void init() {
			super.init();
			// The label text is owned by the outer editor rather than by this block, keeping one
			// owner across the tree.
			if (this.label == null) this.label = register((AbstractOrderInputEditor<MonetBox>.LabelBlock.Label) new AbstractOrderInputEditor.LabelBlock.Label(box()).id("a_62037836").owner(AbstractOrderInputEditor.this));
		}

		@Override
		public void unregister() {
			// The block unregisters itself before its text; the guard covers a block whose init
			// never ran.
			super.unregister();
			if (this.label != null) this.label.unregister();
		}

		/**
		 * The label has no initial text; callers set it through the editor's label field.
		 */
		public class Label extends Text<TextNotifier, B> {
			public Label(B box) {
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

	public class ValueBlock extends Block<BlockNotifier, B> {
		public AbstractOrderInputEditor<MonetBox>.ValueBlock.Value value;

		public ValueBlock(B box) {
			super(box);
		}

		@Override
		public void init() {
			super.init();
			// The editable field is created only once, keeping any value component assigned before
			// init.
			if (this.value == null) this.value = register((AbstractOrderInputEditor<MonetBox>.ValueBlock.Value) new AbstractOrderInputEditor.ValueBlock.Value(box()).id("a_1860246990").owner(AbstractOrderInputEditor.this));
		}

		@Override
		public void unregister() {
			super.unregister();
			// The null guard lets unregister run safely on a block that was never initialised.
			if (this.value != null) this.value.unregister();
		}

		/**
		 * The editable text starts empty; what the user types is read back through the editor's
		 * value field.
		 */
		public class Value extends TextEditable<TextEditableNotifier, B> {
			public Value(B box) {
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
