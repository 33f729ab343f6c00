/*
 * Contract for work-report generators: canGenerate tells whether a report can be produced for a
 * form, and generate writes it and returns the file, given a flag for test runs. The nested
 * Archetype wraps the box's directory layout and exposes only tmp, the work-reports folder and the
 * order types' templates and calculations folders.
 */
package io.mitenix.monet.box;

import io.mitenix.monet.engine.WorkReport;
import io.mitenix.monet.engine.edition.Form;

import java.io.File;

public interface WorkReportGenerator {

	boolean canGenerate(WorkReport report, Form form);

	File generate(WorkReport report, Form form, boolean testEnvironment);

	class Archetype {
		private final io.mitenix.monet.box.Archetype archetype;

		/**
		 * Private constructors leave wrap as the only way to build a wrapper.
		 */
		private Archetype(io.mitenix.monet.box.Archetype archetype) {
			this.archetype = archetype;
		}

		public static Archetype wrap(io.mitenix.monet.box.Archetype archetype) {
			return new Archetype(archetype);
		}

		public File tmp() {
			return archetype.tmp();
		}

		public File workReports() {
			// Goes through workReportsDirectory, which creates the folder if it is missing.
			return archetype.repository().workReportsDirectory();
		}

		public OrderTypes orderTypes() {
			// Builds a new wrapper on each call.
			return OrderTypes.wrap(archetype.definitions().orderTypes());
		}

		public static class OrderTypes {
			private final io.mitenix.monet.box.Archetype.Definitions.OrderTypes orderTypes;

			private OrderTypes(io.mitenix.monet.box.Archetype.Definitions.OrderTypes orderTypes) {
				this.orderTypes = orderTypes;
			}

			public static OrderTypes wrap(io.mitenix.monet.box.Archetype.Definitions.OrderTypes orderTypes) {
				return new OrderTypes(orderTypes);
			}

			public File templatesDirectory() {
				return orderTypes.templatesDirectory();
			}

			public File calculationsDirectory() {
				return orderTypes.calculationsDirectory();
			}
		}
	}
}
