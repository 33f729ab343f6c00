/*
 * Writes PDF work reports through PdfWorkReportGenerator, into tmp in test runs and into the
 * work-reports folder otherwise. Inside this class the name Archetype resolves to the nested
 * WorkReportGenerator.Archetype wrapper inherited from the interface, which is why child is called
 * through its fully qualified name.
 */
package io.mitenix.monet.box;

import io.mitenix.monet.box.util.WorkReportHelper;
import io.mitenix.monet.box.workreports.PdfWorkReportGenerator;
import io.mitenix.monet.engine.WorkReport;
import io.mitenix.monet.engine.edition.Form;

import java.io.File;

public class DefaultWorkReportGenerator implements WorkReportGenerator {
	private final Archetype archetype;

	public DefaultWorkReportGenerator(Archetype archetype) {
		this.archetype = archetype;
	}

	@Override
	public boolean canGenerate(WorkReport report, Form form) {
		// Generation is possible only when the template the helper resolves for the report's area,
		// order and language reports that it exists.
		return WorkReportHelper.template(archetype.orderTypes(), report.area(), report.order(), report.language()).exists();
	}

	@Override
	public File generate(WorkReport report, Form form, boolean testEnvironment) {
		// The name is the order id plus ".pdf" (id 42 gives 42.pdf); it goes through child, so an
		// id holding a path separator throws IllegalArgumentException.
		File destination = io.mitenix.monet.box.Archetype.child(testEnvironment ? archetype.tmp() : archetype.workReports(), report.order().id() + ".pdf");
		new PdfWorkReportGenerator(archetype, destination).generate(report);
		return destination;
	}
}
