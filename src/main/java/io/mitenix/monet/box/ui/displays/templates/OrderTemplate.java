/*
 * Runs an order's form as a step-by-step wizard with edition, preview and index views, and turns
 * the finished form into a report file. Setting an order builds a Form from the order's form
 * definition and a LocalFormStore read from the order's store directory, with the order inputs put
 * into it, then places `current` on the start field. Continuing fills defaults into empty fields,
 * skips optional empty ones and pushes calculated non-field values from a spreadsheet formula
 * calculator into the store. Each change saves the store. Terminating resolves the order through
 * OrderCommands, hands the report to the listener and shows the completed block.
 */
package io.mitenix.monet.box.ui.displays.templates;

import io.mitenix.alexandria.logger.Logger;
import io.mitenix.alexandria.ui.displays.UserMessage;
import io.mitenix.monet.box.MonetBox;
import io.mitenix.monet.box.WorkReportGenerator;
import io.mitenix.monet.box.commands.order.OrderCommands;
import io.mitenix.monet.box.ui.displays.ProgressDisplay;
import io.mitenix.monet.box.ui.displays.notifiers.OrderTemplateNotifier;
import io.mitenix.monet.box.util.FormHelper;
import io.mitenix.monet.box.util.OrderHelper;
import io.mitenix.monet.box.util.WorkReportCalculator;
import io.mitenix.monet.box.util.WorkReportHelper;
import io.mitenix.monet.engine.Order;
import io.mitenix.monet.engine.OrderTypes;
import io.mitenix.monet.engine.edition.Edition;
import io.mitenix.monet.engine.edition.Field;
import io.mitenix.monet.engine.edition.FieldType;
import io.mitenix.monet.engine.edition.Form;
import io.mitenix.monet.engine.edition.FormDefinition;
import io.mitenix.monet.engine.edition.FormStore;
import io.mitenix.monet.engine.edition.Language;
import io.mitenix.monet.engine.edition.LocalFormStore;
import io.mitenix.monet.engine.edition.editors.DateEdition;
import io.mitenix.monet.engine.edition.editors.NumberEdition;
import io.mitenix.monet.engine.edition.editors.OptionMultipleEdition;
import io.mitenix.monet.engine.edition.editors.SectionEdition;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.NoSuchFileException;
import java.time.LocalDate;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

import org.apache.commons.io.FileUtils;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;

public class OrderTemplate extends AbstractOrderTemplate<OrderTemplateNotifier, MonetBox> {
	private Order order;
	private String author;
	private Form form;
	private WorkReportCalculator formulaCalculator;
	private BiConsumer<File, Form> completeListener;
	private boolean testEnvironment = false;
	/**
	 * `current` is the field shown in the edition view and is null once the wizard is past the
	 * last field; `previous` keeps the field nextStep left, so previousStep can return to it from
	 * the final block.
	 */
	private Field previous, current;

	public OrderTemplate(MonetBox box) {
		super(box);
	}

	/**
	 * If the lookup yields null, refresh leaves only the not-found block visible.
	 */
	public void open(String id) {
		order(box().orderApi().order(id));
		refresh();
	}

	/**
	 * Replaces the form and the wizard position; with a null order, form, current and the formula
	 * calculator all become null.
	 */
	public OrderTemplate order(Order order) {
		this.order = order;
		this.form = order != null ? new Form(formDefinition(), store()) : null;
		this.current = form != null ? form.start(Language.from(language())) : null;
		createFormulaCalculator();
		return this;
	}

	public void testEnvironment(boolean value) {
		this.testEnvironment = value;
	}

	public void onComplete(BiConsumer<File, Form> listener) {
		this.completeListener = listener;
	}

	@Override
	public void init() {
		super.init();
		editionBlock.onInit(e -> initEdition());
		editionBlock.onShow(e -> refreshEdition());
		previewBlock.onShow(e -> refreshPreview());
		previewBlock.onHide(e -> removePreview());
		indexBlock.onShow(e -> refreshIndex());
		// Restarts at the form's start field, so a position reached before init is dropped.
		current = form != null ? form.start(Language.from(language())) : null;
		initToolbar();
		refresh();
	}

	@Override
	public void refresh() {
		super.refresh();
		orderNotFoundBlock.visible(order == null);
		orderFoundBlock.visible(order != null);
		orderCompletedBlock.visible(false);
		if (order == null) return;
		// Clears the progress slot and selects the edition option before the visibility checks
		// below.
		refreshResolveOrderDialog();
		// Only the visible view is redrawn here; the others redraw through their onShow handlers
		// when selected.
		if (editionBlock.isVisible()) refreshEdition();
		else if (previewBlock.isVisible()) refreshPreview();
		else if (indexBlock.isVisible()) refreshIndex();
	}

	private void initToolbar() {
		previousStep.onExecute(e -> {
			previousStep();
			// Going back from preview or index also returns the user to the edition view.
			if (!editionBlock.isVisible()) viewSelector.select("editionOption");
		});
		nextStep.onExecute(e -> continueStep(current));
		restartOrder.onExecute(e -> reset());
		terminateOrder.onExecute(e -> notifyComplete());
	}

	/**
	 * Defaults are filled before the optional check, so only an optional field still empty after
	 * that is marked skipped; every other field simply advances.
	 */
	private void continueStep(Field field) {
		Edition edition = field.edition();
		setValueIfEmpty(field);
		if (edition.isOptional() && (edition.isEmpty() || edition.isNull())) skip(field);
		else nextStep();
		if (!editionBlock.isVisible()) viewSelector.select("editionOption");
	}

	/**
	 * Defaults per type: Number gets its minimum, Date gets today, MultiOption and Section/Marker
	 * get an empty set() call.
	 */
	private void setValueIfEmpty(Field field) {
		setNumberValueIfEmpty(field);
		setMultiOptionValueIfEmpty(field);
		setDateValueIfEmpty(field);
		setSectionValueIfEmpty(field);
	}

	private void setNumberValueIfEmpty(Field field) {
		if (field.type() != FieldType.Number) return;
		NumberEdition edition = field.edition().as(NumberEdition.class);
		// For example, an empty number field whose minimum is 0 is stored as 0 when the user
		// continues.
		if (edition.isEmpty() || edition.isNull()) edition.set(edition.min());
	}

	private void setMultiOptionValueIfEmpty(Field field) {
		if (field.type() != FieldType.MultiOption) return;
		OptionMultipleEdition edition = field.edition().as(OptionMultipleEdition.class);
		if (edition.isEmpty() || edition.isNull()) edition.set();
	}

	private void setDateValueIfEmpty(Field field) {
		if (field.type() != FieldType.Date) return;
		DateEdition edition = field.edition().as(DateEdition.class);
		if (edition.isEmpty() || edition.isNull()) edition.set(LocalDate.now());
	}

	private void setSectionValueIfEmpty(Field field) {
		// Marker fields are handled through SectionEdition as well.
		if (field.type() != FieldType.Section && field.type() != FieldType.Marker) return;
		SectionEdition edition = field.edition().as(SectionEdition.class);
		if (edition.isEmpty() || edition.isNull()) edition.set();
	}

	private void previousStep() {
		// From the final block (current null) this returns to the last field left; on the first
		// field it stays put but still re-renders.
		if (current == null) current = previous;
		else if (current.hasPrev()) current = current.prev();
		renderWizardStep();
	}

	private void nextStep() {
		previous = current;
		// Past the last field current becomes null, which renderWizardStep shows as the final
		// block; the formula runs on the field just left.
		current = current.hasNext() ? current.next() : null;
		applyFormula(previous);
		renderWizardStep();
	}

	private void renderWizardStep() {
		editionBlock.finalBlock.visible(current == null);
		editionBlock.stepBlock.visible(current != null);
		refreshStepDisplay(current);
		refreshState(current);
	}

	private void refreshStepDisplay(Field field) {
		if (field == null) return;
		editionBlock.stepBlock.stepStamp.order(order);
		editionBlock.stepBlock.stepStamp.form(form);
		editionBlock.stepBlock.stepStamp.field(field);
		editionBlock.stepBlock.stepStamp.refresh();
	}

	private void skip(Field field) {
		field.edition().skip();
		nextStep();
	}

	/**
	 * Locks all four toolbar actions while the step display reports editing; the next change event
	 * re-evaluates them through refreshState.
	 */
	private void refreshEditing() {
		restartOrder.readonly(true);
		previousStep.readonly(true);
		nextStep.readonly(true);
		terminateOrder.readonly(true);
	}

	private void refreshStateAndSave(Field field) {
		refreshState(field);
		save();
	}

	private void refreshState(Field field) {
		refreshProgress();
		// Restart needs some progress; previous is locked only on the first field, so the final
		// block can go back; next is locked at the final block or on an unfilled required field;
		// terminate needs a completed form.
		restartOrder.readonly(form.progress() <= 0);
		previousStep.readonly(field != null && !field.hasPrev());
		nextStep.readonly(field == null || !isFilled(field));
		terminateOrder.readonly(!form.isCompleted());
	}

	/**
	 * Optional, Date, Number and MultiOption fields always count as filled because continueStep
	 * supplies their defaults; other types need a non-empty, non-null value.
	 */
	private boolean isFilled(Field field) {
		Edition edition = field.edition();
		if (edition.isOptional()) return true;
		if (field.type() == FieldType.Date) return true;
		if (field.type() == FieldType.Number) return true;
		if (field.type() == FieldType.MultiOption) return true;
		return !edition.isEmpty() && !edition.isNull();
	}

	private void initEdition() {
		editionBlock.stepBlock.stepStamp.onEditing(e -> refreshEditing());
		editionBlock.stepBlock.stepStamp.onChange(this::refreshStateAndSave);
		editionBlock.stepBlock.stepStamp.onSkip(this::skip);
		editionBlock.stepBlock.stepStamp.onContinue(this::continueStep);
		editionBlock.finalBlock.viewIndex.onExecute(e -> viewSelector.select("indexOption"));
		editionBlock.finalBlock.viewWorkReport.onExecute(e -> viewSelector.select("previewOption"));
	}

	private void refreshEdition() {
		OrderTypes.Record record = OrderTypes.of(order.code());
		// Shows the order type's hint with the order inputs substituted, hidden when there is no
		// record or the text is empty.
		editionBlock.orderInfo.value(record != null ? OrderHelper.replaceInputs(order, record.hint(language())) : null);
		editionBlock.orderInfo.visible(editionBlock.orderInfo.value() != null && !editionBlock.orderInfo.value().isEmpty());
		renderWizardStep();
		// Leaving the preview deletes its temporary report file.
		removePreview();
	}

	private void refreshPreview() {
		removePreview();
		previewBlock.workReportPreview.value(previewReport());
		refreshState(current);
	}

	/**
	 * Deletes the file behind the preview URL, if any; a URISyntaxException is only logged.
	 */
	private void removePreview() {
		try {
			if (previewBlock.workReportPreview == null) return;
			URL value = previewBlock.workReportPreview.value();
			if (value == null) return;
			File file = new File(value.toURI());
			if (!file.exists()) return;
			file.delete();
		} catch (URISyntaxException e) {
			Logger.error(e);
		}
	}

	private void refreshIndex() {
		generatingMessage.visible(true);
		indexBlock.indexEntriesBlock.hide();
		indexBlock.indexEntriesBlock.indexEntries.clear();
		// Lists only editions that are neither hidden nor disabled; selecting one jumps the wizard
		// to that field.
		form.editions().stream().filter(e -> !e.isHidden() && !e.isDisabled()).forEach(e -> fill(e, indexBlock.indexEntriesBlock.indexEntries.add()));
		generatingMessage.visible(false);
		indexBlock.indexEntriesBlock.show();
		refreshState(current);
		removePreview();
	}

	private void fill(Edition edition, CheckListWizardIndexEntry display) {
		display.form(form);
		display.edition(edition);
		display.onSelect(e -> selectStep(e.name()));
		display.refresh();
	}

	private void selectStep(String name) {
		// Switching to the edition option triggers refreshEdition, which renders the chosen field.
		current = form.field(name);
		viewSelector.select("editionOption");
	}

	/**
	 * Saves first so the resolved report sees the latest answers; terminate stays disabled while
	 * resolving and is re-enabled only when no report was produced, letting the user retry.
	 */
	private void notifyComplete() {
		save();
		terminateOrder.disable();
		File report = resolveOrder();
		if (report == null) {
			terminateOrder.enable();
			return;
		}
		if (completeListener != null) completeListener.accept(report, form);
		notifier.finish();
		removePreview();
		removeStore();
		showOrderCompleted();
	}

	/**
	 * When the order has no store defined, reset deletes the store directory and rebuilds an empty
	 * form; with a defined store the saved answers are kept.
	 */
	private void removeStore() {
		if (order.isStoreDefined()) return;
		reset();
	}

	/**
	 * Resolution happens only if canResolve accepts the order, form and author; a null result in
	 * either case means failure and shows an error message.
	 */
	private File resolveOrder() {
		generatingMessage.visible(true);
		OrderCommands commands = box().commands(OrderCommands.class);
		if (!commands.canResolve(order, form, author())) {
			notifyUser(translate("Could not resolve order. Check parameters."), UserMessage.Type.Error);
			generatingMessage.visible(false);
			return null;
		}
		File result = commands.resolve(order, form, testEnvironment, language(), author());
		if (result == null) notifyUser(translate("Could not resolve order"), UserMessage.Type.Error);
		generatingMessage.visible(false);
		return result;
	}

	private void showOrderCompleted() {
		orderFoundBlock.visible(false);
		orderCompletedBlock.visible(true);
	}

	/**
	 * Mirrors resolveOrder but calls preview, without the test-environment flag.
	 */
	private File previewReport() {
		generatingMessage.visible(true);
		OrderCommands commands = box().commands(OrderCommands.class);
		if (!commands.canResolve(order, form, author())) {
			notifyUser(translate("Could not preview order. Check parameters."), UserMessage.Type.Error);
			generatingMessage.visible(false);
			return null;
		}
		File result = commands.preview(order, form, language(), author());
		if (result == null) notifyUser(translate("Could not resolve order"), UserMessage.Type.Error);
		generatingMessage.visible(false);
		return result;
	}

	private String author() {
		// An explicitly set author wins over the session user name.
		return author != null ? author : username();
	}

	private FormDefinition formDefinition() {
		return FormHelper.formDefinition(box(), order);
	}

	/**
	 * A missing store file means a fresh order and leaves the store empty; any other I/O failure
	 * is rethrown unchecked. The order's inputs are then put into the store.
	 */
	private FormStore store() {
		File directory = box().archetype().repository().workorders().getStoreDirectory(order.store());
		LocalFormStore result = new LocalFormStore(directory);
		try {
			result.load();
		} catch (NoSuchFileException ignored) {
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		fillInputs(result);
		return result;
	}

	private void fillInputs(LocalFormStore result) {
		order.inputMap().forEach(result::put);
	}

	private void refreshResolveOrderDialog() {
		progress.clear();
		viewSelector.select("editionOption");
	}

	private void save() {
		try {
			((LocalFormStore) form.store).save();
			notifySaved();
		} catch (IOException e) {
			Logger.error(e);
		}
	}

	/**
	 * Deleting the whole store directory makes the next store() load find nothing, so only the
	 * order inputs remain; the calculator and start field are rebuilt before redrawing.
	 */
	public void reset() {
		try {
			File storeDir = box().archetype().repository().workorders().getStoreDirectory(order.store());
			if (storeDir.exists()) FileUtils.deleteDirectory(storeDir);
			form = new Form(formDefinition(), store());
			createFormulaCalculator();
			current = form.start(Language.from(language()));
			refresh();
		} catch (IOException e) {
			Logger.error(e);
		}
	}

	/**
	 * Shows the saved message and hides it after 3000 ms on a one-shot Timer thread, which the
	 * task cancels after it runs.
	 */
	private void notifySaved() {
		savedMessage.visible(true);
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				hideSavedNotification();
				timer.cancel();
			}
		}, 3000);
	}

	private void hideSavedNotification() {
		savedMessage.visible(false);
	}

	private void refreshProgress() {
		// Reuses the ProgressDisplay in the progress slot and creates one lazily;
		// refreshResolveOrderDialog clears the slot, so the next call creates a new one.
		ProgressDisplay display = progress.display() != null ? (ProgressDisplay) progress.display() : createProgress();
		display.value(form.progress(), progressLabel());
		display.refresh();
	}

	private String progressLabel() {
		// No label is passed to the progress display.
		return null;
	}

	private ProgressDisplay createProgress() {
		ProgressDisplay display = new ProgressDisplay(box());
		progress.display(display);
		return display;
	}

	/**
	 * Clears the calculator first so a stale one never survives a new order; without a calculation
	 * template file no formulas apply. The initial update writes computed non-field values into
	 * the store.
	 */
	private void createFormulaCalculator() {
		try {
			formulaCalculator = null;
			if (order == null) return;
			File template = WorkReportHelper.calculationTemplate(WorkReportGenerator.Archetype.OrderTypes.wrap(box().archetype().definitions().orderTypes()), order);
			if (!template.exists()) return;
			formulaCalculator = new WorkReportCalculator(template, OrderHelper.valuesOf(order, form));
			applyFormula();
		} catch (IOException | InvalidFormatException e) {
			Logger.error(e);
		}
	}

	private void applyFormula(Field field) {
		if (field == null || formulaCalculator == null) return;
		// Reloads all current order and form values before updating with the field just left.
		formulaCalculator.map(OrderHelper.valuesOf(order, form));
		Map<String, String> values = formulaCalculator.update(field.name(), FormHelper.valueOf(field.edition()));
		// Only results whose keys are not form fields are stored, so computed values never
		// overwrite the user's answers.
		nonFieldValues(values).forEach(e -> form.store.put(e.getKey(), e.getValue()));
	}

	private void applyFormula() {
		if (formulaCalculator == null) return;
		Map<String, String> values = formulaCalculator.update();
		nonFieldValues(values).forEach(e -> form.store.put(e.getKey(), e.getValue()));
	}

	private Stream<Map.Entry<String, String>> nonFieldValues(Map<String, String> values) {
		return values.entrySet().stream().filter(e -> !isField(e.getKey()));
	}

	private boolean isField(String key) {
		// Matching ignores case: a key "TOTAL" counts as the field "total".
		return form.definition.fields().stream().anyMatch(f -> f.name.equalsIgnoreCase(key));
	}

	/**
	 * Unlike open, this sets the order without refreshing.
	 */
	public void orderId(String orderId) {
		order(box().orderApi().order(orderId));
	}

	public void author(String author) {
		this.author = author;
	}
}
