/*
 * List item for one order-type record: init creates and registers a text label once, and remove
 * unregisters it.
 */
package io.mitenix.monet.box.ui.displays.items;

import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.ui.displays.components.Item;
import io.mitenix.alexandria.ui.displays.components.Text;
import io.mitenix.alexandria.ui.displays.notifiers.ItemNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.TextNotifier;
import io.mitenix.monet.engine.OrderTypes;

public abstract class AbstractOrderTypeItem<B extends Box> extends Item<ItemNotifier, OrderTypes.Record, B> {
	public AbstractOrderTypeItem<B>.Label label;

	public AbstractOrderTypeItem(B box) {
		super(box);
		id("orderTypeItem");
	}

	@Override
	public void init() {
		super.init();
		// The null check makes init repeatable, since a second call keeps the existing label.
		if (label == null) label = register(new Label(box()).<Label>id("a_1473224522").owner(this));
	}

	@Override
	public void remove() {
		super.remove();
		// Base removal runs before the label is unregistered.
		if (label != null) label.unregister();
	}

	public class Label extends Text<TextNotifier, B> {
		public Label(B box) {
			super(box);
		}
	}
}
