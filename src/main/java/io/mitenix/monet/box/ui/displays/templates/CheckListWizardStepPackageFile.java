/*
 * Wraps the data file widget of a wizard step: refresh shows the stored URL, and the widget's
 * upload start and value change are forwarded to the listeners given to onUploading and onChange.
 */
package io.mitenix.monet.box.ui.displays.templates;

import io.mitenix.monet.box.MonetBox;

import java.net.URL;
import java.util.function.Consumer;

public class CheckListWizardStepPackageFile extends AbstractCheckListWizardStepPackageFile<MonetBox> {
	private URL value;
	private Consumer<Object> changeListener;
	private Consumer<Boolean> uploadingListener;

	public CheckListWizardStepPackageFile(MonetBox box) {
		super(box);
	}

	public CheckListWizardStepPackageFile value(URL value) {
		this.value = value;
		return this;
	}

	public CheckListWizardStepPackageFile onChange(Consumer<Object> listener) {
		this.changeListener = listener;
		return this;
	}

	public CheckListWizardStepPackageFile onUploading(Consumer<Boolean> listener) {
		this.uploadingListener = listener;
		return this;
	}

	@Override
	public void init() {
		super.init();
		// Both listeners are read when their events fire, so they must be set before the first
		// upload or change rather than before init.
		data.onUploading(e -> uploadingListener.accept(true));
		data.onChange(e -> changeListener.accept(e.value()));
	}

	@Override
	public void refresh() {
		super.refresh();
		data.value(value);
	}
}
