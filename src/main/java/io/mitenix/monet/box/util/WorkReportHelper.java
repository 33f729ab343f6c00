/*
 * Locates the report and calculation template files of an order from its code, and merges
 * calculated values into the report attributes when a calculation workbook exists.
 */
package io.mitenix.monet.box.util;

import io.mitenix.alexandria.logger.Logger;
import io.mitenix.monet.box.WorkReportGenerator;
import io.mitenix.monet.engine.Order;
import io.mitenix.monet.engine.OrderTypes;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class WorkReportHelper {

	public static File template(WorkReportGenerator.Archetype.OrderTypes orderTypes, String area, Order order, String language) {
		OrderTypes.Record record = OrderTypes.of(order.code());
		// A known order type supplies its own template file name; an unknown code falls back to
		// the code followed by the standard template extension.
		return new File(orderTypes.templatesDirectory(), record != null ? record.templateFilename() : order.code() + OrderTypes.TEMPLATE_EXTENSION);
	}

	public static File calculationTemplate(WorkReportGenerator.Archetype.OrderTypes orderTypes, Order order) {
		// The workbook is found by code alone, e.g. code X7 looks for X7.xlsx in the calculations
		// directory.
		return new File(orderTypes.calculationsDirectory(), order.code() + ".xlsx");
	}

	public static Map<String, String> addCalculationsTo(Map<String, String> attributes, Order order, WorkReportGenerator.Archetype.OrderTypes orderTypes) {
		File template = calculationTemplate(orderTypes, order);
		// With no workbook, or on any failure while calculating, the original attributes are
		// returned; the calculator works on a copy, so a failure leaves them unchanged.
		if (!template.exists()) return attributes;
		try {
			return new WorkReportCalculator(template, new HashMap<>(attributes)).update();
		} catch (Exception e) {
			Logger.error(e);
			return attributes;
		}
	}
}
