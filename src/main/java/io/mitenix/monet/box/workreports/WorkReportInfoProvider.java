/*
 * Builds the summary fields of a work report as a map ordered id, code, label, author, date;
 * workReport must be set before info is called.
 */
package io.mitenix.monet.box.workreports;

import io.mitenix.monet.engine.Order;
import io.mitenix.monet.engine.OrderTypes;
import io.mitenix.monet.engine.WorkReport;

import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

public class WorkReportInfoProvider {
	/**
	 * Dates are formatted in the system default zone, so the same instant can show a different day
	 * on servers in different zones.
	 */
	private static final DateTimeFormatter DateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneId.systemDefault());
	private WorkReport workReport;

	public WorkReportInfoProvider workReport(WorkReport workReport) {
		this.workReport = workReport;
		return this;
	}

	public Map<String, String> info() {
		Order order = workReport.order();
		OrderTypes.Record record = OrderTypes.of(order.code());
		Map<String, String> result = new LinkedHashMap<>();
		result.put("id", order.id());
		result.put("code", order.code());
		// The label key is left out entirely when the order code is not a known type.
		if (record != null) result.put("label", record.label(workReport.language()));
		result.put("author", workReport.author());
		// An unfinished report gets an empty date string rather than a missing key.
		result.put("date", workReport.finished() != null ? DateFormatter.format(workReport.finished()) : "");
		return result;
	}
}
