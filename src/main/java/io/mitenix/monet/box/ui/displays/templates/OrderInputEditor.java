/*
 * One labelled input of an order: name is the input's key and is shown as the label on refresh,
 * while value() returns what the input widget currently holds.
 */
package io.mitenix.monet.box.ui.displays.templates;

import io.mitenix.monet.box.MonetBox;

public class OrderInputEditor extends AbstractOrderInputEditor<MonetBox> {
	private String name;

	public OrderInputEditor(MonetBox box) {
		super(box);
	}

	public String name() {
		return name;
	}

	public OrderInputEditor name(String name) {
		this.name = name;
		return this;
	}

	public String value() {
		return value.value();
	}

	@Override
	public void refresh() {
		super.refresh();
		label.value(name);
	}
}
