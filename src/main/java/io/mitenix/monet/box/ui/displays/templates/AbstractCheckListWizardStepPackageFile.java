/*
 * Wraps a single editable file field in a data block inside a template. Init creates the block,
 * the block's init creates the file component, and the template's init then copies that component
 * into its own data field. Remove unregisters the block, which in turn unregisters the file
 * component.
 */
package io.mitenix.monet.box.ui.displays.templates;

import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.ui.displays.components.Block;
import io.mitenix.alexandria.ui.displays.components.FileEditable;
import io.mitenix.alexandria.ui.displays.components.Template;
import io.mitenix.alexandria.ui.displays.notifiers.BlockNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.FileEditableNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.TemplateNotifier;
import io.mitenix.monet.box.MonetBox;

public abstract class AbstractCheckListWizardStepPackageFile<B extends Box> extends Template<TemplateNotifier, Void, B> {
	public AbstractCheckListWizardStepPackageFile<B>.DataBlock dataBlock;
	public AbstractCheckListWizardStepPackageFile<MonetBox>.DataBlock.Data data;

	public AbstractCheckListWizardStepPackageFile(B box) {
		super(box);
		// A fixed id, shared by every instance of this template.
		this.id("checkListWizardStepPackageFile");
	}

	@Override
	public void init() {
		super.init();
		// The block is created only if none was assigned before; the cast recovers the generic
		// inner type from the raw construction.
		if (this.dataBlock == null) this.dataBlock = register((AbstractCheckListWizardStepPackageFile<B>.DataBlock) new AbstractCheckListWizardStepPackageFile.DataBlock(box()).id("a1129386499").owner(this));
		// The copy takes whatever the block holds now, so data stays null if the block has not yet
		// built its component.
		if (this.dataBlock != null) this.data = this.dataBlock.data;
	}

	@Override
	public void remove() {
		super.remove();
		if (this.dataBlock != null) this.dataBlock.unregister();
	}

	public class DataBlock extends Block<BlockNotifier, B> {
		public AbstractCheckListWizardStepPackageFile<MonetBox>.DataBlock.Data data;

		public DataBlock(B box) {
			super(box);
		}

		@Override
		public void init() {
			super.init();
			// The file component is owned by the outer template, not by the block, so ownership is
			// the same across the tree.
			if (this.data == null) this.data = register((AbstractCheckListWizardStepPackageFile<MonetBox>.DataBlock.Data) new AbstractCheckListWizardStepPackageFile.DataBlock.Data(box()).id("a965712339").owner(AbstractCheckListWizardStepPackageFile.this));
		}

		@Override
		public void unregister() {
			// The block unregisters itself first and then its child; the null guard covers a block
			// that never ran init.
			super.unregister();
			if (this.data != null) this.data.unregister();
		}

		public class Data extends FileEditable<FileEditableNotifier, B> {
			public Data(B box) {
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
