/*
 * Fills docx templates with the values of one work report. build validates the report and loads
 * its checklist, then creates a main template chosen from order types, area, order and language.
 * Order inputs, provider info, check values (optionally with computed calculations) and images go
 * into the main template or into annex templates. Fields without an annex go to the main template,
 * shared annexes share one template per annex name, and instance annexes get one template per
 * instance name. Names containing "+" refer to an already existing template named by the text
 * after the "+". Finally, unprocessed checks get empty values or blank images, and instance annex
 * attributes are written.
 */
package io.mitenix.monet.box.workreports;

import io.mitenix.alexandria.Resource;
import io.mitenix.alexandria.logger.Logger;
import io.mitenix.alexandria.office.components.Image;
import io.mitenix.alexandria.office.components.ImageView;
import io.mitenix.monet.box.ImageViewFactory;
import io.mitenix.monet.box.WorkReportGenerator;
import io.mitenix.monet.box.util.Resources;
import io.mitenix.monet.box.util.WorkReportHelper;
import io.mitenix.monet.engine.CheckListProvider;
import io.mitenix.monet.engine.Order;
import io.mitenix.monet.engine.OrderTypes;
import io.mitenix.monet.engine.OrderTypes.Checklist;
import io.mitenix.monet.engine.WorkReport;
import io.mitenix.monet.engine.edition.FormStore;
import io.mitenix.monet.engine.edition.Language;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class WorkReportBuilder {

	/**
	 * The leading zeros put this key ahead of any key that sorts after it in the TreeMap, such as
	 * a name starting with a letter.
	 */
	private static final String MAIN_TEMPLATE_NAME = "000000_main";
	private final WorkReportGenerator.Archetype archetype;
	private WorkReport workReport;
	private WorkReportInfoProvider infoProvider;
	private Checklist checklist;
	/**
	 * Keys are template names; as a TreeMap it iterates sorted by key. The same instance is
	 * returned by build and cleared by the next build.
	 */
	private final Map<String, WorkReportTemplate> templates = new TreeMap<>();
	private ImageViewFactory imageViewFactory = new ImageViewFactory.Default();
	/**
	 * When true, check values are taken from WorkReportHelper.addCalculationsTo rather than from
	 * the raw attributes.
	 */
	private boolean computeCalculations = true;

	public WorkReportBuilder(WorkReportGenerator.Archetype archetype) {
		this.archetype = archetype;
	}
	
	public Map<String, WorkReportTemplate> build() throws WorkReportException {
		// validate also loads the checklist that every later step reads, so it must come first.
		validate();
		templates.clear();
		buildDocuments();
		return templates;
	}

	private void buildDocuments() throws WorkReportException {
		// The main template must exist first: mainTemplate() is used for routing, and annex files
		// are resolved in its directory.
		createMainTemplate();
		fillWorkReportTemplates();
	}

	private void fillWorkReportTemplates() throws WorkReportException {
		setInputs(mainTemplate());
		setBasicInfo(mainTemplate());
		// Copied into a TreeMap so checks are processed in key order; that order decides when
		// instance templates are created, and so their instance indexes.
		Map<String, String> workReportChecks = new TreeMap<>(computeCalculations ? withCalculations() : workReport.attributes());
		setChecksAndCalculations(workReportChecks);
		setImages();
		// Runs after setImages so that only image slots still unset receive a blank image.
		handleNotDefinedImages();
		setDefaultValuesForNotProcessedChecks(workReportChecks);
	}

	/**
	 * Set the actual value of all checks and calculations
	 */
	protected void setChecksAndCalculations(Map<String, String> workReportChecks) throws WorkReportException {
		for (Map.Entry<String, String> checkEntry : workReportChecks.entrySet()) {
			String name = checkEntry.getKey();
			String value = checkEntry.getValue();
			// A null value is skipped here, but its key still counts as processed in
			// setDefaultValuesForNotProcessedChecks.
			if (value == null) continue;
			Checklist.Field check = getCheck(name);
			// A known check is routed by its annex, which may create an annex template; an unknown
			// name is routed only by its "+" suffix to a template that already exists, otherwise
			// the result is null.
			WorkReportTemplate template = check != null ? templateOf(check) : templateOf(name);
			if (template == null) {
				Logger.warn("Template of " + name + " not found...");
				continue;
			}
			setTemplateFields(name, value, template);
		}
	}

	private void setTemplateFields(String name, String value, WorkReportTemplate template) {
		// Each "<br/>" in a value becomes a line break before it is stored under the name without
		// its "+" suffix.
		value = value.replace("<br/>", "\n");
		template.set(checkName(name), value);
	}
	
	private void setAnnexFields(Checklist.Field field, Checklist.Annex annex, String value, WorkReportTemplate template) {
		// Only instance annexes carry attributes; fields without an annex and shared annexes are
		// left as they are.
		if (annex == null || annex.type() == Checklist.Annex.Type.shared) return;
		Checklist.AnnexInstance annexInstance = (Checklist.AnnexInstance) annex;
		for (Map.Entry<String, String> attribute : annexInstance.attributes(workReport().language()).entrySet()) {
			template.set(attribute.getKey(), attribute.getValue());
		}
		// Values marked skipped, disabled or hidden are written as empty.
		template.set("$value", isValidValue(value) ? value : "");
		// Copies the index stored when this instance template was created.
		template.set("$instance.index", template.extraInfo().get("$instance.index"));
		if (field.marker() != null) setMarkerParameters(field, template);
	}

	private static final Set<String> InvalidValues = Set.of(String.valueOf(FormStore.skipped), String.valueOf(FormStore.disabled), String.valueOf(FormStore.hidden));

	private boolean isValidValue(String value) {
		return !InvalidValues.contains(value);
	}

	private void setMarkerParameters(Checklist.Field field, WorkReportTemplate template) {
		for (Map.Entry<String, String> entry : field.marker().entries().entrySet()) {
			String name = entry.getKey();
			if (!matchesLanguageOrIsGlobal(name, workReport.language())) continue;
			// With language "es", assuming "es" is a Language name: "title.es" is stored as
			// "$marker.title", "title" stays "$marker.title", and "title.xx" for any other
			// Language name is skipped.
			name = name.endsWith("." + workReport.language()) ? name.replace("." + workReport.language(), "") : name;
			template.set("$marker." + name, entry.getValue());
		}
	}

	private boolean matchesLanguageOrIsGlobal(String name, String language) {
		// A name without a dot, or one whose last dot-suffix is not a Language constant, counts as
		// global and is used for every language.
		int langStart = name.lastIndexOf('.');
		if (langStart < 0) return true;
		String attribLang = name.substring(langStart + 1);
		if (Arrays.stream(Language.values()).noneMatch(l -> l.name().equals(attribLang))) return true;
		return language.equals(attribLang);
	}

	private void setDefaultValuesForNotProcessedChecks(Map<String, String> workReportChecks) throws WorkReportException {
		// All field names defined by the checklist.
		Set<String> checks = checklist.fields().stream().map(f -> f.name).collect(Collectors.toSet());

		// Complete not processed checks
		Set<String> notProcessedChecks = new HashSet<>(checks);
		notProcessedChecks.removeAll(workReportChecks.keySet());
		for (WorkReportTemplate template : templates.values())
			for (String check : notProcessedChecks) {
				if (!isCheckOfTemplate(template, check)) continue;
				// The "+" suffix is removed, so "photo+annexA" sets "photo" in template "annexA",
				// and only when that template does not already hold it.
				if (check.contains("+")) check = check.substring(0, check.indexOf('+'));
				if (!template.contains(check))
					template.set(check, "");
			}

		// Fill annexes
		Set<String> processedChecks = new HashSet<>(checks);
		// Checklist fields that have an entry in the report's checks, including entries with null
		// values.
		processedChecks.retainAll(workReportChecks.keySet());
		for(String check : processedChecks) {
			Checklist.Field field = getCheck(check);
			if (field == null) continue;
            WorkReportTemplate template = templateOf(field);
			// Empty templates get no annex attributes.
			if (template.empty()) continue;
            setAnnexFields(field, field.annex(), workReportChecks.get(check), template);
        }
	}

	private Checklist.Field getCheck(String name) {
		// Linear scan over the checklist; the first field with this name wins, and null means the
		// name is not a checklist field.
		return checklist.fields().stream().filter(f -> f.name.equals(name)).findFirst().orElse(null);
	}

	protected void setBasicInfo(WorkReportTemplate mainTemplate) {
		infoProvider.info().forEach(mainTemplate::set);
	}
	
	protected void setInputs(WorkReportTemplate mainTemplate) {
		Order order = workReport.order();
		// A null input map means the order contributes no inputs.
		if (order.inputMap() != null) order.inputMap().forEach(mainTemplate::set);
	}

	private Map<String, String> withCalculations() {
		return WorkReportHelper.addCalculationsTo(workReport.attributes(), workReport.order(), archetype.orderTypes());
	}

	/**
	 * Set all images associated with checks
	 */
	protected void setImages() {
		for (Resource image : workReport.images())
			setImage(image);
	}
	
	/**
	 * Sets default empty images to all the image checks not present in the WorkReport
	 */
	private void handleNotDefinedImages() {
		for (WorkReportTemplate template : templates.values())
			imagesOfTemplate(template).forEach(c -> tryPut(c, template));
	}
	
	private void tryPut(Checklist.Field check, WorkReportTemplate template) {
		// Same suffix stripping as checkName; an image already present under that name is kept.
		String checkName = check.name.contains("+") ? check.name.substring(0, check.name.indexOf('+')) : check.name;
		if (template.containsImage(checkName)) return;
		byte[] imageData = getImageForTemplateState(template);
		// An empty result means an empty annex template, which gets no placeholder image.
		if (imageData.length == 0) return;
		try {
			setImage(checkName, check.annex(), template, imageData);
		} catch (IOException e) {
			Logger.error(e);
		}
	}

	private Stream<Checklist.Field> imagesOfTemplate(WorkReportTemplate template) {
		return checklist.fields().stream().filter(this::isImageCheck).filter(c -> isCheckOfTemplate(template, c.name));
	}

	private static boolean isCheckOfTemplate(WorkReportTemplate template, String checkName) {
		// A name with "+" belongs only to the template whose name follows it, and a name without
		// "+" belongs only to the main template.
		if (checkName.contains("+"))
			return checkName.endsWith("+" + template.name());
		else return template.isMainTemplate();
	}

	private boolean isImageCheck(Checklist.Field field) {
		return field.type == Checklist.Type.Image ||
				field.type == Checklist.Type.Note ||
				field.type == Checklist.Type.Signature;
	}

	protected void setImage(Resource image) {
		String name = withoutExtension(image.name());
		try {
			Checklist.Field check = getCheck(name);
			Checklist.Annex annex = check == null ? null : check.annex();
			byte[] imageData = image.bytes();
			// Returning before templateOf means an instance annex image with no data never creates
			// an instance template.
			if (annex != null && annex.type() == Checklist.Annex.Type.instance && imageData.length == 0) return; // Templates generated for instance annexes without values are removed
			// A name that matches no check falls back to the main template.
			WorkReportTemplate template = templateOf(check);
			if (template == null) {
				Logger.warn("Template of " + name + " not found...");
				return;
			}
			// Missing data becomes the blank image, except in an empty annex template, where
			// nothing is set.
			if (imageData.length == 0) imageData = getImageForTemplateState(template);
			if (imageData.length == 0) return;
			setImage(name, check == null ? null : check.annex(), template, imageData);
		} catch (Throwable e) {
			Logger.error("Failed to create image " + name + ": " + e.getMessage(), e);
		}
	}

	private String withoutExtension(String name) {
		int extensionBegin = name.lastIndexOf('.');
		// "photo.jpg" becomes "photo"; only the last extension is removed, so "a.b.png" becomes
		// "a.b".
		return extensionBegin < 0? name : name.substring(0, extensionBegin);
	}

	private void setImage(String name, Checklist.Annex annex, WorkReportTemplate template, byte[] imageData) throws IOException {
		ImageView imageView = imageViewFactory.create(new Image(imageData));
		template.set(checkName(name), imageView);
		// For instance annexes the image is also bound to "$value", the slot that annex templates
		// fill.
		if (annex != null && annex.type() == Checklist.Annex.Type.instance)
			template.set("$value", imageView);
	}

	private byte[] getImageForTemplateState(WorkReportTemplate template) {
		// Empty non-main templates get no image; the main template and filled annex templates get
		// the blank image.
		return template.empty() && !template.isMainTemplate() ? new byte[0] : blankImage();
	}

	private byte[] blankImage() {
		// The resource is read again on each call; a read failure is logged and returns no bytes,
		// which callers treat as having no image.
		try (InputStream inputStream = Resources.emptyImage()) {
			return inputStream.readAllBytes();
		} catch (IOException e) {
			Logger.error("Could not read empty image: " + e.getMessage(), e);
			return new byte[0];
		}
	}

	private void createMainTemplate() {
		WorkReportTemplate template = new WorkReportTemplate(MAIN_TEMPLATE_NAME, WorkReportHelper.template(archetype.orderTypes(), workReport.area(), workReport.order(), workReport.language()));
		template.setAsMainTemplate();
		templates.put(MAIN_TEMPLATE_NAME, template);
	}

	private WorkReportTemplate templateOf(Checklist.Field check) throws WorkReportException {
		return check == null ? mainTemplate() : templateOf(check.annex());
	}

	private WorkReportTemplate templateOf(Checklist.Annex annex) throws WorkReportException {
		if (annex == null) return mainTemplate();
		return annex.type() == Checklist.Annex.Type.instance ? newWorkReportTemplate(annex) : sharedWorkReportTemplate(annex);
	}

	private WorkReportTemplate sharedWorkReportTemplate(Checklist.Annex annex) throws WorkReportException {
		if (!templates.containsKey(annex.name))
			templates.put(annex.name, templateOfFilename(annex.name, orderType().annexFilenameOf(annex.name)));
		return templates.get(annex.name);
	}

	private WorkReportTemplate newWorkReportTemplate(Checklist.Annex annex) throws WorkReportException {
		Checklist.AnnexInstance annexInstance = (Checklist.AnnexInstance) annex;
		if (!templates.containsKey(annexInstance.instanceName)) {
			WorkReportTemplate template = templateOfFilename(annexInstance.instanceName, orderType().annexFilenameOf(annex.name));
			templates.put(annexInstance.instanceName, template);
			// The index counts every key that starts with the annex name, including the one just
			// added, so when no other key starts with it, instances are numbered 1, 2, 3 in
			// creation order.
			template.extraInfo().put("$instance.index", String.valueOf(countTemplateInstances(annexInstance.name)));
		}
		return templates.get(annexInstance.instanceName);
	}

	private int countTemplateInstances(String name) {
		return (int) templates.keySet().stream().filter(k -> k.startsWith(name)).count();
	}

	private WorkReportTemplate templateOf(String name) {
		// "sign+annexB" resolves to the existing template "annexB", or to null if none exists yet;
		// names without "+" resolve to the main template.
		if (!name.contains("+")) return mainTemplate();
		String templateId = name.substring(name.indexOf('+') + 1);
		return templates.get(templateId);
	}

	private WorkReportTemplate templateOfFilename(String name, String filename) {
		// Annex files always sit next to the main template file.
		return new WorkReportTemplate(name, new File(mainTemplate().file().getParentFile(), filename));
	}

	protected WorkReportTemplate mainTemplate() {
		return templates.get(MAIN_TEMPLATE_NAME);
	}

	protected String checkName(String name) {
		// "photo+annexA" gives "photo"; only the first "+" counts.
		return !name.contains("+") ? name : name.substring(0, name.indexOf('+'));
	}

	protected void validate() throws WorkReportException {
		if (workReport == null) throw new WorkReportException("WorkReport is null");
		if (workReport.order() == null) throw new WorkReportException("WorkReport orderId is null");
		if (workReport.language() == null) throw new WorkReportException("Language is not specified");
		// The assignment inside the condition stores the checklist that the rest of the build
		// uses.
		if ((checklist = new CheckListProvider().findCheckList(workReport.order().code())) == null)
			throw new WorkReportException("No checklist found for order " + workReport.order().code());
	}

    public <T extends WorkReport> T workReport() {
        // Unchecked cast: the caller chooses T, and a wrong choice fails with ClassCastException
        // where the result is used.
        return (T) workReport;
    }

	private OrderTypes.Record orderType() throws WorkReportException {
		Order order = workReport.order();
		// Looked up on every call; an unknown order code stops the build with a
		// WorkReportException.
		OrderTypes.Record orderType = OrderTypes.of(order.code());
		if (orderType == null) throw new WorkReportException("OrderType not found for order " + order.code());
		return orderType;
	}

	public WorkReportBuilder workReport(WorkReport workReport) {
		this.workReport = workReport;
		return this;
	}

	public WorkReportBuilder infoProvider(WorkReportInfoProvider infoProvider) {
		this.infoProvider = infoProvider;
		return this;
	}

	public WorkReportBuilder imageViewFactory(ImageViewFactory imageViewFactory) {
		// Passing null restores the default factory.
		this.imageViewFactory = imageViewFactory == null? new ImageViewFactory.Default() :  imageViewFactory;
		return this;
	}

	public WorkReportBuilder computeCalculations(boolean computeCalculations) {
		this.computeCalculations = computeCalculations;
		return this;
	}

	public static class WorkReportException extends Exception {
		public WorkReportException(String message) {
			super(message);
		}
	}
}
