/*
 * Lists the visible order types sorted by code and lets the user start a test order for one of
 * them. Selecting a type opens a dialog with one input editor per declared input, and the wizard
 * button turns those inputs into a new order shown in orderStamp. The selected record and the
 * editors list are shared between select and openOrder, so openOrder relies on a selection having
 * been made first.
 */
package io.mitenix.monet.box.ui.displays.templates;

import io.mitenix.alexandria.Json;
import io.mitenix.monet.box.MonetBox;
import io.mitenix.monet.engine.Order;
import io.mitenix.monet.engine.OrderTypes;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

public class OrderTypesTemplate extends AbstractOrderTypesTemplate<MonetBox> {
	private OrderTypes.Record selected;
	private List<OrderInputEditor> editors = new ArrayList<>();

	public OrderTypesTemplate(MonetBox box) {
		super(box);
	}

	@Override
	public void init() {
		super.init();
		refresh.onExecute(e -> reload());
		orderTypeItems.onSelect(e -> select(e.selection()));
		openWizard.onExecute(e -> openOrder());
		refresh();
	}

	@Override
	public void refresh() {
		super.refresh();
		orderTypeItems.clear();
		orderTypeItems.addAll(orderTypes());
	}

	private List<OrderTypes.Record> orderTypes() {
		// Hidden types are dropped before sorting, and codes are compared in plain string order,
		// which is case-sensitive.
		return OrderTypes.all().stream().filter(OrderTypes.Record::visible).sorted(Comparator.comparing(OrderTypes.Record::code)).collect(Collectors.toList());
	}

	private void reload() {
		// Order types are read again from the definitions file, so that refresh rebuilds the list
		// from the new set.
		OrderTypes.init(box().archetype().definitions().orderTypesFile());
		refresh();
	}

	private void select(List<OrderTypes.Record> selection) {
		// Only the first record of the selection is used.
		selected = selection.get(0);
		inputs.clear();
		// inputs.clear() removes the old editors from the view; each inputs.add(null) call returns
		// the added editor, which gets its input name, and the collected list replaces the old
		// editors.
		editors = selected.input().stream().map(name -> inputs.add(null).name(name)).collect(Collectors.toList());
		editors.forEach(OrderInputEditor::refresh);
		inputDialogBox.open();
	}

	private void openOrder() {
		Map<String, String> input = new LinkedHashMap<>();
		// A LinkedHashMap keeps the inputs in the record's declared order in the JSON; if a name
		// is repeated, only its last value is kept.
		editors.forEach(e -> input.put(e.name(), e.value()));
		inputDialogBox.close();
		orderStamp.testEnvironment(true);
		// Each opening creates an order with a new random UUID, so repeated test runs create
		// distinct orders.
		orderStamp.order(new Order(UUID.randomUUID().toString(), selected.code()).input(Json.toString(input)));
		orderStamp.refresh();
		orderTypeDialogBox.open();
	}
}
