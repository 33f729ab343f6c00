/*
 * Looks up the checklist of an order type by its code, giving null when the code is unknown.
 */
package io.mitenix.monet.engine;

public class CheckListProvider {

	public OrderTypes.Checklist findCheckList(String code) {
		OrderTypes.Record record = OrderTypes.of(code);
		return record != null ? record.checklist() : null;
	}
}
