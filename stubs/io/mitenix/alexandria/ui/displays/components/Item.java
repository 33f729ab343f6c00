// Stand-in for the Alexandria framework's Item (not served by any registry):
// a template that shows one element of a list.
package io.mitenix.alexandria.ui.displays.components;

import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.ui.displays.notifiers.Notifier;

public class Item<DN extends Notifier, T, B extends Box> extends Template<DN, T, B> {
	private T item;

	public Item(B box) {
		super(box);
	}

	public void item(T item) {
		this.item = item;
	}

	public T item() {
		return item;
	}
}
