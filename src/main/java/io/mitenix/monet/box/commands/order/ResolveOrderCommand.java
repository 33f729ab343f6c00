/*
 * Turns an order and its filled form into a work report file. Attributes come from the form values
 * plus calculations for the archetype's order types, and images come from the visible image, note
 * and signature fields; both go into a WorkReport for the box's generator. execute() also writes
 * the file and any package attachments into the order's upload zip, reports the order finished and
 * deletes it. executePreview() only generates the file.
 */
package io.mitenix.monet.box.commands.order;

import io.mitenix.alexandria.Resource;
import io.mitenix.alexandria.logger.Logger;
import io.mitenix.alexandria.zip.Zip;
import io.mitenix.monet.box.MonetBox;
import io.mitenix.monet.box.WorkReportGenerator;
import io.mitenix.monet.box.commands.Command;
import io.mitenix.monet.box.util.OrderHelper;
import io.mitenix.monet.box.util.WorkReportHelper;
import io.mitenix.monet.engine.Order;
import io.mitenix.monet.engine.OrderTypes;
import io.mitenix.monet.engine.WorkReport;
import io.mitenix.monet.engine.edition.Edition;
import io.mitenix.monet.engine.edition.FieldType;
import io.mitenix.monet.engine.edition.Form;
import io.mitenix.monet.engine.edition.editors.ImageEdition;
import io.mitenix.monet.engine.edition.editors.NoteEdition;
import io.mitenix.monet.engine.edition.editors.PackageEdition;
import io.mitenix.monet.engine.edition.editors.SignatureEdition;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ResolveOrderCommand extends Command<File> {

	public Order order;
	public boolean testEnvironment;
	public String language;
	public Form form;
	public Instant stampDate;

	/**
	 * %s receives the order code, used only when no order-type record matches.
	 */
	private final static String DefaultFilename = "%s-work-report.pdf";

	public ResolveOrderCommand(MonetBox box) {
		super(box);
	}

	/**
	 * Builds a report with no images and language "en" just to ask the generator whether it can
	 * produce one for this form.
	 */
	public static boolean canExecute(MonetBox box, Order order, Form form, String author) {
		WorkReportGenerator generator = box.workReportGenerator();
		return generator.canGenerate(workReport(order, attributes(box, order, form),  author), form);
	}

	public File executePreview() {
		return generate(workReport(order,
				attributes(),
				images(),
				language,
				author()));
	}

	/**
	 * Packaging happens before the order API is told the order finished and deletes it. A null
	 * result, when no generator exists, still reaches orderFinished.
	 */
	@Override
	public File execute() {
		WorkReport report = workReport(order, attributes(), images(), language, author());
		File result = generate(report);
		savePackageFiles(result, report);
		box.orderApi().orderFinished(order, report, result);
		box.orderApi().delete(order);
		return result;
	}

	/**
	 * Returns null when the box has no generator, which makes savePackageFiles do nothing.
	 */
	private File generate(WorkReport report) {
		final WorkReportGenerator generator = box.workReportGenerator();
		if (generator == null) return null;
		return generator.generate(report, form, testEnvironment);
	}

	private Map<String, String> attributes() {
		return attributes(box, order, form);
	}

	/**
	 * attributesWithBasicInfo puts entries into the returned map, so it relies on that map being
	 * mutable.
	 */
	private static Map<String, String> attributes(MonetBox box, Order order, Form form) {
		Map<String, String> result = OrderHelper.valuesOf(order, form);
		return WorkReportHelper.addCalculationsTo(result, order, WorkReportGenerator.Archetype.OrderTypes.wrap(box.archetype().definitions().orderTypes()));
	}

	private void savePackageFiles(File result, WorkReport report) {
		try {
			// Nothing is packaged without a generated file or an "upload" entry in the order
			// input. Otherwise the report is written first, under packageFilename, then each
			// package file under its own name. An IOException on one package file is logged and
			// the rest are still written.
			if (result == null) return;
			String uploadFileId = this.order.inputMap().getOrDefault("upload", null);
			if (uploadFileId == null) return;
			File uploadZipFile = box.archetype().repository().uploads().getUploadZipFile(uploadFileId);
			List<File> files = packageFiles();
			Zip zip = new Zip(uploadZipFile);
			zip.write(packageFilename(order, report), new FileInputStream(result));
			files.forEach(f -> {
				try {
					zip.write(f.getName(), Files.newInputStream(f.toPath()), StandardOpenOption.CREATE);
				} catch (IOException e) {
					Logger.error(e);
				}
			});
		} catch (IOException e) {
			Logger.error(e);
		}
	}

	/**
	 * With no record, code X1 gives "X1-work-report.pdf". With a record, its reportFilename
	 * pattern is filled from the attributes, or defaultFilename is used; colons are removed and
	 * ".pdf" is appended. For example, the label "Repair: pump" becomes "Repair pump.pdf".
	 */
	private String packageFilename(Order order, WorkReport report) {
		OrderTypes.Record record = OrderTypes.of(order.code());
		if (record == null)
			return String.format(DefaultFilename, order.code());
		String pattern = record.reportFilename();
		String filename = pattern != null ? OrderHelper.replaceVariables(pattern, attributesWithBasicInfo(record, report)) : defaultFilename(record);
		return filename.replace(":", "") + ".pdf";
	}

	// Returned without extension; the caller appends ".pdf"
	private String defaultFilename(OrderTypes.Record record) {
		// Uses the order code when the record has no label in this command's language.
		String label = record.label(this.language);
		return label != null ? label : order.code() + "-work-report";
	}

	/**
	 * Report info is put in last, so it overwrites any form value or label with the same key. The
	 * label may be null.
	 */
	private Map<String, String> attributesWithBasicInfo(OrderTypes.Record record, WorkReport report) {
		final Map<String, String> attributes = attributes();
		attributes.put("label", record.label(this.language));
		attributes.putAll(box.workReportInfoProvider().workReport(report).info());
		return attributes;
	}

	/**
	 * All image fields come first, then notes, then signatures. Hidden, skipped and disabled
	 * fields are left out.
	 */
	private List<Resource> images() {
		List<Resource> result = form.editions(FieldType.Image).stream().filter(this::isVisible).map(this::resourceOf).collect(Collectors.toList());
		result.addAll(form.editions(FieldType.Note).stream().filter(this::isVisible).map(this::resourceOf).collect(Collectors.toList()));
		result.addAll(form.editions(FieldType.Signature).stream().filter(this::isVisible).map(this::resourceOf).collect(Collectors.toList()));
		return result;
	}

	private boolean isVisible(Edition edition) {
		return !isInvisible(edition);
	}

	private static boolean isInvisible(Edition edition) {
		return edition.isHidden() || edition.isSkipped() || edition.isDisabled();
	}

	/**
	 * Dispatches on the concrete edition type; any other kind becomes an empty resource under the
	 * field's name.
	 */
	private Resource resourceOf(Edition edition) {
		if (edition instanceof ImageEdition) return resourceOf(edition.as(ImageEdition.class));
		if (edition instanceof NoteEdition) return resourceOf(edition.as(NoteEdition.class));
		if (edition instanceof SignatureEdition) return resourceOf(edition.as(SignatureEdition.class));
		return new Resource(edition.name(), emptyImageData());
	}

	/**
	 * A missing value, a missing file or a file that is not on disk gives an empty resource
	 * instead of an error.
	 */
	private Resource resourceOf(ImageEdition edition) {
		ImageEdition.Image image = edition.get();
		return image == null || image.file == null || !image.file.exists() ? new Resource(edition.name(), emptyImageData()) : OrderHelper.resourceOf(image.file);
	}

	private Resource resourceOf(NoteEdition edition) {
		NoteEdition.Note image = edition.get();
		return image == null || image.file == null || !image.file.exists() ? new Resource(edition.name(), emptyImageData()) : OrderHelper.resourceOf(image.file);
	}

	private Resource resourceOf(SignatureEdition edition) {
		SignatureEdition.Signature image = edition.get();
		return image == null || image.file == null || !image.file.exists() ? new Resource(edition.name(), emptyImageData()) : OrderHelper.resourceOf(image.file);
	}

	private byte[] emptyImageData() {
		return new byte[0];
	}

	/**
	 * Only hidden package fields are excluded, while images also drop skipped and disabled ones.
	 * Each edition's file list is flattened into one list.
	 */
	private List<File> packageFiles() {
		return form.editions(FieldType.Package).stream().filter(f -> !f.isHidden()).map(e -> ((PackageEdition) e).get().files()).flatMap(Collection::stream).collect(Collectors.toList());
	}

	private static WorkReport workReport(Order order, Map<String, String> attributes, String author) {
		return workReport(order, attributes, Collections.emptyList(), "en", author);
	}

	private static WorkReport workReport(Order order, Map<String, String> attributes, List<Resource> images, String language, String author) {
		WorkReport result = new WorkReport();
		result.order(order);
		result.author(author);
		result.attributes(attributes);
		result.images(images);
		result.language(language);
		// The finished time is set to the moment the report object is built, including for
		// previews and canExecute checks.
		result.finished(Instant.now());
		return result;
	}

}
