// Stand-in for the Alexandria framework's editable components (not served by any registry):
// a value the user changes through a form; change listeners get the new value.
package io.mitenix.alexandria.ui.displays.components;

import io.mitenix.alexandria.Resource;
import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.ui.displays.Display;
import io.mitenix.alexandria.ui.displays.events.ChangeEvent;
import io.mitenix.alexandria.ui.displays.events.ChangeListener;
import io.mitenix.alexandria.ui.displays.notifiers.Notifier;

import java.util.ArrayList;
import java.util.List;

public abstract class Editable<DN extends Notifier, B extends Box, V> extends Display<DN, B> {
	protected V value;
	private final List<ChangeListener> changeListeners = new ArrayList<>();

	public Editable(B box) {
		super(box);
	}

	public Editable<DN, B, V> value(V value) {
		this.value = value;
		return this;
	}

	public V value() {
		return value;
	}

	public void onChange(ChangeListener listener) {
		changeListeners.add(listener);
	}

	protected abstract V parse(String value);

	@Override
	public void handle(String operation, String value, Resource resource) {
		if (operation.equals("change")) change(parse(value));
	}

	protected void change(V value) {
		this.value = value;
		notifyChange(value);
	}

	protected void notifyChange(Object value) {
		new ArrayList<>(changeListeners).forEach(l -> l.accept(new ChangeEvent(value)));
	}
}
