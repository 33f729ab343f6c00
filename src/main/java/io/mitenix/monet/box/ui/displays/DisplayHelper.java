/*
 * Finds an order's checklist triples through its order-type code.
 */
package io.mitenix.monet.box.ui.displays;

import io.mitenix.monet.engine.Order;
import io.mitenix.monet.engine.OrderTypes;
import io.mitenix.monet.engine.OrderTypes.Checklist;

import java.util.Collections;
import java.util.Map;

public class DisplayHelper {

	public static Map<Checklist.Field, Map<String, String>> checkListTriples(Order order) {
		OrderTypes.Record record = OrderTypes.of(order.code());
		// An unknown code makes OrderTypes.of return null, and callers then get an empty immutable
		// map.
		return record != null ? record.triples() : Collections.emptyMap();
	}
}
