/*
 * Shows one form edition as a clickable label with its current value, and hands the edition to the
 * onSelect listener when the label is clicked; refresh needs form and edition set, and a click
 * needs the listener set.
 */
package io.mitenix.monet.box.ui.displays.templates;

import io.mitenix.monet.box.MonetBox;
import io.mitenix.monet.box.util.FormHelper;
import io.mitenix.monet.engine.edition.Edition;
import io.mitenix.monet.engine.edition.Field;
import io.mitenix.monet.engine.edition.Form;

import java.util.function.Consumer;

public class CheckListWizardIndexEntry extends AbstractCheckListWizardIndexEntry<MonetBox> {
	private Form form;
	private Edition edition;
	private Consumer<Edition> selectListener;

	public CheckListWizardIndexEntry(MonetBox box) {
		super(box);
	}

	public CheckListWizardIndexEntry form(Form form) {
		this.form = form;
		return this;
	}

	public CheckListWizardIndexEntry edition(Edition edition) {
		this.edition = edition;
		return this;
	}

	public CheckListWizardIndexEntry onSelect(Consumer<Edition> listener) {
		this.selectListener = listener;
		return this;
	}

	@Override
	public void init() {
		super.init();
		// The listener is read only when the label is clicked, so onSelect may be called after
		// init as long as it comes before the first click.
		label.onExecute(e -> selectListener.accept(edition));
	}

	@Override
	public void refresh() {
		super.refresh();
		Field field = form.field(edition.name());
		// An empty field title falls back to the field name, e.g. title "" and name "weight" shows
		// "weight".
		label.title(field.title().isEmpty() ? field.name() : field.title());
		content.value(FormHelper.valueOf(edition));
	}
}
