/*
 * Shows one checklist field of an order form as a wizard step and writes what the user enters back
 * into that field's edition. Callers configure it with the fluent setters for order, form, field
 * and listeners, then `init` wires the widget events and `refresh` renders. `refresh` shows the
 * section block or the editor that matches the field type. Each update handler first checks the
 * edition's concrete type, then stores the value (formatting text, copying uploads into temp
 * files) and reports through the change listener. Some handlers also call the continue listener to
 * move the wizard forward. The field is the shared state every handler reads, so it must be set
 * before `init` events or `refresh` run.
 */
package io.mitenix.monet.box.ui.displays.templates;

import io.mitenix.alexandria.Resource;
import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.logger.Logger;
import io.mitenix.alexandria.ui.displays.components.Text;
import io.mitenix.alexandria.ui.displays.components.TextCode;
import io.mitenix.monet.box.MonetBox;
import io.mitenix.monet.box.ui.displays.AttachmentRenderer;
import io.mitenix.monet.box.util.Formatters;
import io.mitenix.monet.box.util.OrderHelper;
import io.mitenix.monet.box.util.SearchHelper;
import io.mitenix.monet.engine.Order;
import io.mitenix.monet.engine.edition.Field;
import io.mitenix.monet.engine.edition.FieldType;
import io.mitenix.monet.engine.edition.Form;
import io.mitenix.monet.engine.edition.editors.DateEdition;
import io.mitenix.monet.engine.edition.editors.ImageEdition;
import io.mitenix.monet.engine.edition.editors.NoteEdition;
import io.mitenix.monet.engine.edition.editors.NumberEdition;
import io.mitenix.monet.engine.edition.editors.OptionEdition;
import io.mitenix.monet.engine.edition.editors.OptionMultipleEdition;
import io.mitenix.monet.engine.edition.editors.PackageEdition;
import io.mitenix.monet.engine.edition.editors.SectionEdition;
import io.mitenix.monet.engine.edition.editors.SignatureEdition;
import io.mitenix.monet.engine.edition.editors.StringEdition;
import io.mitenix.monet.engine.edition.editors.ValidationEdition;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class CheckListWizardStep extends AbstractCheckListWizardStep<MonetBox> {
	/**
	 * Order and form are only passed on to the header text replacement and the attachment
	 * renderer; edits go through `field`.
	 */
	private Order order;
	private Form form;
	private Field field;
	/**
	 * Only listener that is null-checked; the change, skip and continue listeners are called
	 * directly, so they must be set before their events can fire.
	 */
	private Consumer<Boolean> editingListener;
	private Consumer<Field> changeListener;
	private Consumer<Field> skipListener;
	private Consumer<Field> continueListener;

	public CheckListWizardStep(Box box) {
		super((MonetBox) box);
	}

	public CheckListWizardStep order(Order order) {
		this.order = order;
		return this;
	}

	public CheckListWizardStep form(Form form) {
		this.form = form;
		return this;
	}

	public CheckListWizardStep field(Field field) {
		this.field = field;
		return this;
	}

	public CheckListWizardStep onEditing(Consumer<Boolean> listener) {
		this.editingListener = listener;
		return this;
	}

	public CheckListWizardStep onChange(Consumer<Field> listener) {
		this.changeListener = listener;
		return this;
	}

	public CheckListWizardStep onSkip(Consumer<Field> listener) {
		this.skipListener = listener;
		return this;
	}

	public CheckListWizardStep onContinue(Consumer<Field> listener) {
		this.continueListener = listener;
		return this;
	}

	/**
	 * Reads the live edition value, so it reflects every update handler's last write without any
	 * refresh.
	 */
	public Object value() {
		return field.edition().value();
	}

	@Override
	public void init() {
		super.init();
		this.textField.onChange(e -> updateText((String) e.value()));
		this.textField.onEnterPress(e -> updateTextAndContinue((String) e.value()));
		this.numberField.onChange(e -> updateNumber((Double) e.value()));
		this.dateField.onChange(e -> updateDate((Instant) e.value()));
		this.optionField.onSelect(e -> updateOption(e.selection()));
		this.optionFieldSearch.onChange(e -> filterOptions((String) e.value()));
		this.optionFieldSearch.onEnterPress(e -> filterOptions((String) e.value()));
		this.multiOptionField.onSelect(e -> updateMultiOption(e.selection()));
		this.acceptValidation.onExecute(e -> acceptValidation());
		this.rejectValidation.onExecute(e -> rejectValidation());
		this.noteField.onChange(e -> updateNote(e.value()));
		this.notePhotoField.onUploading(e -> notifyEditing());
		this.notePhotoField.onChange(e -> updateNotePhoto(e.value()));
		this.photoField.onUploading(e -> notifyEditing());
		this.photoField.onChange(e -> updatePhoto(e.value()));
		this.photoLabelField.onChange(e -> updatePhotoLabel(e.value()));
		this.signatureField.onChange(e -> updateSignature(e.value()));
		this.skipStep.onExecute(e -> skip());
		this.optionalSkipSection.onExecute(e -> skip());
		this.optionalContinueSection.onExecute(e -> continueSection());
		this.continueSection.onExecute(e -> continueSection());
		this.packageFieldAdd.onExecute(e -> addPackage());
	}

	private void notifyEditing() {
		if (this.editingListener == null)
			return;
		// Only ever signals `true`; nothing in this class reports that editing has stopped.
		this.editingListener.accept(true);
	}

	private void skip() {
		this.skipListener.accept(field);
	}

	/**
	 * `index` is the row position bound in `fill`; a null item means that row was cleared, so the
	 * file at that position is removed instead. An `IOException` from adding the stream is logged
	 * and no change is reported.
	 */
	private void addFileToPackage(int index, Object item) {
		try {
			if (item == null) {
				removeFileFromPackage(index);
				return;
			}
			final PackageEdition.Package packageValue = field.edition().as(PackageEdition.class).get();
			final Resource resource = (Resource) item;
			packageValue.add(resource.name(), resource.stream());
			// Rows are rebuilt after the add so each row's bound index again matches its file
			// position.
			refreshPackageField();
			notifyChange(field);
		} catch (IOException e) {
			Logger.error(e);
		}
	}

	private void removeFileFromPackage(int index) {
		final PackageEdition.Package packageValue = field.edition().as(PackageEdition.class).get();
		final List<File> files = packageValue.files();
		// Ignores out-of-range rows, such as a row appended by `addPackage` (index equal to the
		// file count) that is cleared before any upload.
		if (files.size() <= index) return;
		File file = files.get(index);
		// Removes the file from disk, then rebuilds the rows so the remaining files get renumbered
		// indices.
		file.delete();
		refreshPackageField();
		notifyChange(field);
	}


	private void updateText(String value) {
		if (!(field.edition() instanceof StringEdition)) return;
		final StringEdition edition = field.edition().as(StringEdition.class);
		// Text is stored in its formatted form (newlines as `<br/>`, tabs removed, trimmed);
		// `refreshNoteField` reverses the `<br/>` for notes.
		edition.set(format(value));
		notifyChange(field);
	}

	private void updateTextAndContinue(String value) {
		updateText(value);
		// Runs after `updateText`, so the listener sees the stored value.
		continueListener.accept(field);
	}

	private void updateNumber(Double value) {
		if (!(field.edition() instanceof NumberEdition)) return;
		final NumberEdition edition = field.edition().as(NumberEdition.class);
		edition.set(value);
		notifyChange(field);
	}

	private void updateDate(Instant value) {
		if (!(field.edition() instanceof DateEdition)) return;
		final DateEdition edition = field.edition().as(DateEdition.class);
		// The calendar day is taken in UTC, so an instant just after local midnight in another
		// zone can land on the UTC day instead. A null instant clears the date.
		edition.set(value != null ? LocalDate.ofInstant(value, ZoneId.of("UTC")) : null);
		notifyChange(field);
	}

	private void updateOption(List<String> selection) {
		if (!(field.edition() instanceof OptionEdition)) return;
		final OptionEdition edition = field.edition().as(OptionEdition.class);
		// Single choice: only the first selected item is kept, and an empty selection clears the
		// value.
		edition.set(selection.size() > 0 ? selection.get(0) : null);
		notifyChange(field);
		continueListener.accept(field);
	}

	/**
	 * Changes only the listed choices, not the stored value; filtering always starts from the full
	 * option list, so a shorter search text widens the list again.
	 */
	private void filterOptions(String value) {
		if (!(field.edition() instanceof OptionEdition)) return;
		final OptionEdition edition = field.edition().as(OptionEdition.class);
		optionField.clear();
		optionField.addAll(SearchHelper.filter(edition.options(), value));
	}

	private void updateMultiOption(List<String> selection) {
		if (!(field.edition() instanceof OptionMultipleEdition)) return;
		final OptionMultipleEdition edition = field.edition().as(OptionMultipleEdition.class);
		final List<String> options = edition.options();
		// Drops any selected item that is not among the edition's current options before storing.
		edition.set(selection.stream().filter(options::contains).toArray(String[]::new));
		notifyChange(field);
	}

	private void acceptValidation() {
		if (!(field.edition() instanceof ValidationEdition)) return;
		final ValidationEdition edition = field.edition().as(ValidationEdition.class);
		// Option 0 is treated as the accept answer and option 1 as reject, so validation fields
		// need at least two options; `refreshValidationField` reads the same two positions.
		edition.set(edition.options().get(0));
		notifyChange(field);
		continueListener.accept(field);
	}

	private void rejectValidation() {
		if (!(field.edition() instanceof ValidationEdition)) return;
		final ValidationEdition edition = field.edition().as(ValidationEdition.class);
		edition.set(edition.options().get(1));
		notifyChange(field);
		continueListener.accept(field);
	}

	private void updatePhoto(Object value) {
		try {
			if (!(field.edition() instanceof ImageEdition)) return;
			// Copies the upload into the temp directory and yields a file URL, or null when
			// nothing was uploaded or the copy failed.
			URL image = urlOf(value);
			final ImageEdition edition = field.edition().as(ImageEdition.class);
			// The label is taken unformatted from the label widget at upload time;
			// `updatePhotoLabel` stores it formatted.
			edition.set(image != null ? Paths.get(image.toURI()).toFile() : null, photoLabelField.value());
			// Points the widget at the stored file rather than the upload, so it shows what the
			// edition kept.
			photoField.value(edition.get() != null ? edition.get().file : null);
			notifyChange(field);
		} catch (URISyntaxException e) {
			Logger.error(e);
		}

	}

	private void updatePhotoLabel(Object value) {
		if (!(field.edition() instanceof ImageEdition)) return;
		final ImageEdition edition = field.edition().as(ImageEdition.class);
		final ImageEdition.Image image = edition.get();
		// Keeps the current file and replaces only the label; with no image yet, a label is stored
		// with a null file.
		edition.set(image != null ? image.file : null, format(photoLabelField.value()));
		notifyChange(field);
	}

	private void updateSignature(Object value) {
		try {
			if (!(field.edition() instanceof SignatureEdition)) return;
			URL signature = urlOf(value);
			final SignatureEdition edition = field.edition().as(SignatureEdition.class);
			edition.set(signature != null ? Paths.get(signature.toURI()).toFile() : null);
			signatureField.value(edition.get() != null ? edition.get().file : null);
			notifyChange(field);
		} catch (URISyntaxException e) {
			Logger.error(e);
		}
	}

	private void updateNote(Object value) {
		if (!(field.edition() instanceof NoteEdition)) return;
		final NoteEdition edition = field.edition().as(NoteEdition.class);
		// Reads the note widget's value instead of the event value, so the stored text always
		// matches the widget.
		edition.set(format(noteField.value()));
		notifyChange(field);
	}

	private void updateNotePhoto(Object value) {
		try {
			if (!(field.edition() instanceof NoteEdition)) return;
			URL image = urlOf(value);
			final NoteEdition edition = field.edition().as(NoteEdition.class);
			// Text and photo are stored together, so a photo upload also saves the current note
			// text.
			edition.set(format(noteField.value()), image != null ? Paths.get(image.toURI()).toFile() : null);
			notePhotoField.value(edition.get() != null ? edition.get().file : null);
			notifyChange(field);
		} catch (URISyntaxException e) {
			Logger.error(e);
		}
	}

	private void continueSection() {
		if (!(field.edition() instanceof SectionEdition)) return;
		final SectionEdition edition = field.edition().as(SectionEdition.class);
		// Sections hold no input; the no-argument `set` is recorded before advancing.
		edition.set();
		continueListener.accept(field);
	}

	/**
	 * Builds the temp name from the user name, the field name without spaces and the upload's
	 * extension. For example, user `u1`, field `Front door` and upload `pic.jpg` give
	 * `u1_Frontdoor.jpg`. Because of `extensionOf`, an upload named `scan` gives
	 * `u1_Frontdoorscan`.
	 */
	private URL urlOf(Object value) {
		if (field.type() == FieldType.Image && value == null) return null;
		if (field.type() == FieldType.Signature && value == null) return null;
		if (!(value instanceof Resource)) return null;
		Resource resource = (Resource) value;
		return urlOf(value, username() + "_" + field.name().replace(" ", "") + extensionOf(resource.name()));
	}

	private URL urlOf(Object value, String name) {
		try {
			if (field.type() == FieldType.Image && value == null) return null;
			if (field.type() == FieldType.Signature && value == null) return null;
			if (!(value instanceof Resource)) return null;
			final Resource resource = (Resource) value;
			// The same field and user always map to the same temp name, so a new upload overwrites
			// the previous copy.
			final File tmpDir = new File(System.getProperty("java.io.tmpdir"));
			final File image = new File(tmpDir, name);
			// Rejects names that resolve outside the temp directory, for example through `..`
			// segments. The exception is caught below and logged, and null is returned.
			if (!image.getCanonicalFile().toPath().startsWith(tmpDir.getCanonicalFile().toPath()))
				throw new IOException("Invalid file name: " + name);
			Files.write(image.toPath(), resource.bytes(), StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
			try {
				// Rewinds the resource's stream after its bytes were read; a stream that cannot
				// reset is ignored.
				resource.stream().reset();
			} catch (IOException ignored) {
			}
			return image.toURI().toURL();
		} catch (IOException e) {
			Logger.error(e);
		}
		return null;
	}

	private String extensionOf(String name) {
		// Without a dot the whole name is returned, not an empty string; with several dots only
		// the last part counts, so `a.tar.gz` gives `.gz`.
		if (!name.contains(".")) return name;
		return name.substring(name.lastIndexOf("."));
	}

	private void notifyChange(Object value) {
		// The argument is ignored; the listener always receives the current field.
		this.changeListener.accept(field);
	}

	@Override
	public void refresh() {
		super.refresh();
		// The top-level skip button appears only for optional fields.
		skipStep.visible(field.edition().isOptional());
		refreshHeader(this.title, this.info);
		refreshAttachmentDialog();
		refreshEdition();
	}

	private void refreshAttachmentDialog() {
		File attachment = field.attachment();
		// The stamp is shown only when the attachment file really exists on disk, not merely when
		// a path is set.
		boolean existAttachment = attachment != null && attachment.exists();
		attachmentStamp.visible(existAttachment);
		if (!existAttachment) return;
		// A new renderer is built on every refresh and attached to the stamp before its order,
		// form, field and file are set and it is rendered.
		AttachmentRenderer display = new AttachmentRenderer(this.box());
		attachmentStamp.display(display);
		display.order(this.order);
		display.form(this.form);
		display.field(this.field);
		display.attachment(attachment);
		display.refresh();
	}

	private void refreshEdition() {
		refreshSectionField();
		refreshOtherFields();
	}

	private void refreshSectionField() {
		// Section and Marker fields share the section block; every other type uses the block in
		// `refreshOtherFields`, so exactly one of the two is visible.
		this.sectionStepFields.visible(field.type() == FieldType.Section || field.type() == FieldType.Marker);
		if (!sectionStepFields.isVisible()) return;
		boolean optional = field.edition().isOptional();
		refreshHeader(this.sectionTitle, this.sectionInfo);
		// Optional sections show the block with skip and continue buttons; required ones show the
		// default block.
		this.optionalSectionBlock.visible(optional);
		this.defaultSectionBlock.visible(!optional);
	}

	private void refreshOtherFields() {
		this.otherStepFields.visible(field.type() != FieldType.Section && field.type() != FieldType.Marker);
		if (!otherStepFields.isVisible()) return;
		// Each refresh method toggles its own widget by field type, so only the editor for the
		// current type stays visible.
		refreshPhotoField();
		refreshSignatureField();
		refreshNoteField();
		refreshRemarkField();
		refreshPackageField();
		refreshDateField();
		refreshTextField();
		refreshOptionField();
		refreshMultiOptionField();
		refreshValidationField();
		refreshNumberField();
	}

	private void refreshPhotoField() {
		try {
			this.photoFieldBlock.visible(field.type() == FieldType.Image);
			if (!photoFieldBlock.isVisible()) return;
			final ImageEdition imageEdition = field.edition().as(ImageEdition.class);
			final ImageEdition.Image photo = imageEdition.get();
			photoField.value(photo == null || photo.file == null ? null : photo.file.toURI().toURL());
			// An empty edition shows no label even when an image object exists; a stored label is
			// shown trimmed.
			photoLabelField.value(imageEdition.isEmpty() || photo == null ? null : photo.label.trim());
		} catch (MalformedURLException e) {
			Logger.error(e);
		}
	}

	private void refreshSignatureField() {
		try {
			this.signatureFieldBlock.visible(field.type() == FieldType.Signature);
			if (!signatureFieldBlock.isVisible()) return;
			final SignatureEdition signatureEdition = field.edition().as(SignatureEdition.class);
			final SignatureEdition.Signature signature = signatureEdition.get();
			signatureField.value(signature == null || signature.file == null ? null : signature.file.toURI().toURL());
		} catch (MalformedURLException e) {
			Logger.error(e);
		}
	}

	private void refreshNoteField() {
		try {
			this.noteFieldBlock.visible(field.type() == FieldType.Note);
			if (!noteFieldBlock.isVisible()) return;
			final NoteEdition edition = field.edition().as(NoteEdition.class);
			final NoteEdition.Note note = edition.get();
			// Turns stored `<br/>` back into newlines, the inverse of `format`.
			noteField.value(edition.isEmpty() || note == null ? null : note.label.replace("<br/>", "\n"));
			notePhotoField.value(note == null || note.file == null ? null : note.file.toURI().toURL());
		} catch (MalformedURLException e) {
			Logger.error(e);
		}
	}

	private void refreshRemarkField() {
	}

	private void refreshPackageField() {
		this.packageFieldBlock.visible(field.type() == FieldType.Package);
		if (!packageFieldBlock.isVisible()) return;
		// Rows are rebuilt from scratch, one per file, so each row's bound index equals its file
		// position.
		packageField.clear();
		final PackageEdition edition = field.edition().as(PackageEdition.class);
		edition.set();
		PackageEdition.Package packageData = edition.get();
		List<File> files = packageData.files();
		for (int i = 0; i < files.size(); i++)
			fill(files.get(i), i, packageField.add());
	}

	private void fill(File file, int index, CheckListWizardStepPackageFile display) {
		try {
			display.value(file != null ? file.toURI().toURL() : null);
			// The handler captures `index`, so a later upload or clear in this row replaces or
			// removes the file at that position.
			display.onChange(value -> addFileToPackage(index, value));
			display.onUploading(value -> notifyEditing());
			display.refresh();
		} catch (MalformedURLException e) {
			Logger.error(e);
		}
	}

	private void addPackage() {
		if (!(field.edition() instanceof PackageEdition)) return;
		// Appends an empty row whose index equals the current file count, so its upload is added
		// through `addFileToPackage`. Existing rows are not rebuilt here.
		fill(null, field.edition().as(PackageEdition.class).get().files().size(), packageField.add());
	}

	private void refreshDateField() {
		this.dateField.visible(field.type() == FieldType.Date);
		if (!dateField.isVisible()) return;
		final DateEdition edition = field.edition().as(DateEdition.class);
		this.dateField.value(edition.isEmpty() ? null : Formatters.instantOf(edition.get()));
		// Future mode allows dates from now onward and Past mode up to now; other modes set no
		// range here.
		if (edition.mode() == DateEdition.Mode.Future)
			this.dateField.range(Instant.now(), null);
		else if (edition.mode() == DateEdition.Mode.Past)
			this.dateField.range(null, Instant.now());
	}

	private void refreshTextField() {
		this.textField.visible(field.type() == FieldType.String);
		if (!textField.isVisible()) return;
		final StringEdition edition = field.edition().as(StringEdition.class);
		this.textField.value(edition.isEmpty() ? null : edition.get());
	}

	private void refreshOptionField() {
		// The block is hidden first and shown only at the end for Option fields, so it stays
		// hidden for every other type.
		this.optionFieldBlock.visible(false);
		if (field.type() != FieldType.Option) return;
		final OptionEdition edition = field.edition().as(OptionEdition.class);
		List<String> options = edition.options();
		this.optionFieldSearch.value(null);
		// The search box appears only for more than five options; six options show it, five do
		// not.
		this.optionFieldSearch.visible(options.size() > 5);
		this.optionField.clear();
		this.optionField.addAll(options);
		// With nothing stored, the selection is cleared with an empty list so a choice left from
		// an earlier field is not kept.
		String selected = edition.isEmpty() ? null : edition.get();
		if (selected != null)
			this.optionField.selection(selected);
		else
			this.optionField.selection(new ArrayList<>());
		this.selectedOptionField.value(selected);
		this.optionFieldBlock.visible(true);
	}

	private void refreshMultiOptionField() {
		this.multiOptionField.visible(field.type() == FieldType.MultiOption);
		if (!this.multiOptionField.visible()) return;
		final OptionMultipleEdition edition = field.edition().as(OptionMultipleEdition.class);
		List<String> options = edition.options();
		this.multiOptionField.clear();
		this.multiOptionField.addAll(options);
		// A multi-choice with no options is made read-only.
		this.multiOptionField.readonly(options.size() <= 0);
		List<String> selection = Arrays.asList(edition.get());
		// As in `updateMultiOption`, stored items no longer among the options are not shown as
		// selected.
		this.multiOptionField.selection(selection.stream().filter(options::contains).collect(Collectors.toList()));
	}

	private void refreshValidationField() {
		this.validationFieldBlock.visible(false);
		if (field.type() != FieldType.Validation) return;
		final ValidationEdition edition = field.edition().as(ValidationEdition.class);
		List<String> options = edition.options();
		// Button titles come from positions 0 and 1, the same positions `acceptValidation` and
		// `rejectValidation` store.
		this.acceptValidation.title(options.get(0));
		this.rejectValidation.title(options.get(1));
		this.validationFieldBlock.visible(true);
	}

	private void refreshNumberField() {
		this.numberField.visible(field.type() == FieldType.Number);
		if (!numberField.isVisible()) return;
		final NumberEdition edition = field.edition().as(NumberEdition.class);
		this.numberField.value(edition.isEmpty() ? null : Double.valueOf(edition.get()));
		// The field's min and max are handed to the widget on every refresh.
		this.numberField.range(edition.min(), edition.max());
	}

	private void refreshHeader(Text<?, ?> title, TextCode<?, ?> info) {
		// Order inputs are substituted into the description and header; the description is then
		// used without a null check.
		final String description = OrderHelper.replaceInputs(this.order, field.description());
		final String header = OrderHelper.replaceInputs(this.order, field.header());
		final String fieldTitle = field.title() == null || field.title().isEmpty() ? field.name() : field.title();
		// An empty header yields just the title, which falls back to the name when blank. For
		// example, header `Kitchen`, no title and name `Oven` give `Kitchen: Oven`.
		title.value((header == null || header.isEmpty() ? "" : header + ": ") + fieldTitle);
		info.visible(!description.isEmpty());
		if (info.isVisible()) info.value(description);
	}

	/**
	 * Null passes through unchanged. For `"a\n\tb "`: newlines become `"a<br/>\tb "`, tabs are
	 * dropped to give `"a<br/>b "`, and trimming gives `"a<br/>b"`.
	 */
	private String format(String value) {
		if (value == null) return value;
		return value
				.replace("\n", "<br/>")
				.replace("\t", "")
				.trim();
	}

}
