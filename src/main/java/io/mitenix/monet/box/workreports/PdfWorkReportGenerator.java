/*
 * Turns one WorkReport into a single PDF at a fixed destination. generate gives the report to the
 * info provider and the builder, which return named, filled templates. Each non-empty template is
 * saved as a docx in the archetype's tmp directory, converted to PDF, and the docx is deleted. One
 * PDF is moved to the destination, while several are merged into it; metadata is then written onto
 * the destination in place, and the intermediate PDFs are deleted whether or not these steps
 * succeed. The fluent setters swap the builder or info provider and must be called before
 * generate.
 */
package io.mitenix.monet.box.workreports;

import io.mitenix.alexandria.Json;
import io.mitenix.alexandria.logger.Logger;
import io.mitenix.alexandria.office.PdfBuilder;
import io.mitenix.alexandria.office.PdfDecorator;
import io.mitenix.alexandria.office.PdfMerger;
import io.mitenix.alexandria.office.PdfMetadata;
import io.mitenix.monet.box.WorkReportGenerator;
import io.mitenix.monet.engine.WorkReport;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.poi.openxml4j.util.ZipSecureFile;

/**
 * WorkReport generator that creates PDF documents.
 * Creates docx and pdf documents, merges them and delete the temporary files.
 * The result is a single pdf file.
 * Files are generated in a temporary dir (located in archetype.tmp()) but finally moved to the target destination.
 */
public class PdfWorkReportGenerator {

    protected final WorkReportGenerator.Archetype archetype;
    protected final File destination;
    /**
     * Defaults are created in the constructor; builder(...) and infoProvider(...) replace them.
     */
    protected WorkReportBuilder builder;
    protected WorkReportInfoProvider infoProvider;

    /**
     * @param destination destination of the pdf file
     */
    public PdfWorkReportGenerator(WorkReportGenerator.Archetype archetype, File destination) {
        this.archetype = archetype;
        this.destination = destination;
        this.builder = new WorkReportBuilder(archetype);
        this.infoProvider = new WorkReportInfoProvider();
    }

    public PdfWorkReportGenerator builder(WorkReportBuilder builder) {
        this.builder = builder;
        return this;
    }

    public PdfWorkReportGenerator infoProvider(WorkReportInfoProvider infoProvider) {
        this.infoProvider = infoProvider;
        return this;
    }

    /**
     * Fills the docx templates and them converts them to pdf
     */
    public void generate(WorkReport workReport) {
        try {
            Map<String, WorkReportTemplate> templates = setWorkReportInformation(workReport);
            List<File> pdfDocuments = generateTempPdfDocuments(templates);
            mergeAndGenerateTheFinalWorkReportDocument(pdfDocuments);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    protected void mergeAndGenerateTheFinalWorkReportDocument(List<File> pdfDocuments) throws IOException {
        try {
            // A single PDF needs no merge, so it is moved over any existing destination file;
            // otherwise all PDFs are appended in list order, including an empty list.
            if (pdfDocuments.size() == 1)
                moveToDestination(pdfDocuments.get(0));
            else mergeIntoTheFinalDocument(pdfDocuments);
            // Runs only after the destination file exists, because it reopens that file.
            setMetadata();
        } finally {
            // A PDF that was moved no longer exists at its tmp path, so its delete does nothing.
            pdfDocuments.forEach(File::delete);
        }
    }

    /**
     * Reads the report back from the builder, so setWorkReportInformation must have run first; any
     * failure is only logged at debug level and the PDF is kept without metadata.
     */
    protected void setMetadata() {
        try {
            WorkReport workReport = builder.workReport();
            PdfMetadata metadata = new PdfMetadata(destination);
            metadata.setCreator("monet");
            metadata.setProducer("monet");
            metadata.setAuthor(workReport.order().property("author"));
            metadata.setCustomValue("input", workReport.order().input());
            metadata.setCustomValue("checklist", Json.toString(workReport.attributes()));
            // Reopens the destination and saves it over itself with the metadata added.
            new PdfDecorator(destination)
                    .setMetadata(metadata)
                    .save(destination);
        } catch (Exception e) {
            Logger.debug("Could not add metadata to pdf: " + e.getClass().getSimpleName() + " => " + e.getMessage());
        }
    }

    protected void mergeIntoTheFinalDocument(List<File> pdfDocuments) throws IOException {
        PdfMerger merger = new PdfMerger();
        pdfDocuments.forEach(merger::append);
        merger.merge(destination);
    }

    protected void moveToDestination(File file) throws IOException {
        Files.move(file.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    protected List<File> generateTempPdfDocuments(Map<String, WorkReportTemplate> templates) {
        // The map's iteration order becomes the page order of the merge; templates that are empty
        // yield null and are dropped.
        return templates.values().stream()
                .map(this::generateDocumentFor)
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
    }

    protected File generateDocumentFor(WorkReportTemplate template) {
        ZipSecureFile.setMinInflateRatio(0);
        // Colons are removed from the instant so it can serve as a file name; both names are
        // computed even when the template turns out to be empty.
        File tmpFile = new File(archetype.tmp(), currentInstant() + ".docx");
        File pdfFile = new File(archetype.tmp(), currentInstant() + ".pdf");
        if (template.empty()) return null;
        saveTemplateToPdf(template, tmpFile, pdfFile);
        return pdfFile;
    }

    /**
     * The docx is deleted in the finally block even when conversion fails; the error message names
     * the template's source file.
     */
    protected static void saveTemplateToPdf(WorkReportTemplate template, File tmpFile, File pdfFile) {
        try {
            template.save(tmpFile);
            PdfBuilder.create(tmpFile).save(pdfFile);
        } catch (Exception e) {
            throw new RuntimeException("Error while generating pdf of " + template.file() + ": " + e.getMessage(), e);
        } finally {
            tmpFile.delete();
        }
    }

    protected String currentInstant() {
        return Instant.now().toString().replace(":", "");
    }

    protected Map<String, WorkReportTemplate> setWorkReportInformation(WorkReport workReport) throws WorkReportBuilder.WorkReportException {
        // The provider is given the report first because the builder's setBasicInfo reads
        // infoProvider.info() during build.
        infoProvider.workReport(workReport);
        return builder.workReport(workReport).infoProvider(infoProvider).build();
    }

}
