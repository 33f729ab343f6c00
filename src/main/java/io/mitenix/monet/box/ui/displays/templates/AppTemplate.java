/*
 * Starts with the order block hidden; openOrder hides the home block, shows the order block and
 * opens the given order id in orderStamp.
 */
package io.mitenix.monet.box.ui.displays.templates;

import io.mitenix.monet.box.MonetBox;

public class AppTemplate extends AbstractAppTemplate<MonetBox> {

	public AppTemplate(MonetBox box) {
		super(box);
	}

	@Override
	public void init() {
		super.init();
		orderBlock.hide();
	}

	public void openOrder(String id) {
		homeBlock.hide();
		orderBlock.show();
		orderStamp.open(id);
	}
}
