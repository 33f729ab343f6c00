/*
 * Shows an order type's label in the display's language, or its code when the record has no label
 * for that language.
 */
package io.mitenix.monet.box.ui.displays.items;

import io.mitenix.monet.box.MonetBox;

public class OrderTypeItem extends AbstractOrderTypeItem<MonetBox> {

	public OrderTypeItem(MonetBox box) {
		super(box);
	}

	@Override
	public void init() {
		super.init();
		// refresh must follow super.init, which creates the label it writes to.
		refresh();
	}

	@Override
	public void refresh() {
		super.refresh();
		String label = item().label(language());
		this.label.value(label != null ? label : item().code());
	}
}
