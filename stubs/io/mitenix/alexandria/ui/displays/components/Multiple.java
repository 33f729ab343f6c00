// Stand-in for the Alexandria framework's Multiple (not served by any registry):
// a growing set of child displays of one kind.
package io.mitenix.alexandria.ui.displays.components;

import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.ui.displays.Display;
import io.mitenix.alexandria.ui.displays.Html;
import io.mitenix.alexandria.ui.displays.notifiers.MultipleNotifier;

import java.util.ArrayList;

public abstract class Multiple<B extends Box, C extends Display<?, ?>, T> extends Display<MultipleNotifier, B> {
	public Multiple(B box) {
		super(box);
	}

	public abstract C add(T value);

	public C add() {
		return add(null);
	}

	public abstract void remove(C child);

	public void add(C child, String container) {
		register(child);
	}

	public void notifyAdd(C child) {
		notifier.send("add", child.id());
	}

	public void removeChild(C child, String container) {
		child.unregister();
	}

	public void clear(String container) {
		new ArrayList<>(children()).forEach(Display::unregister);
	}

	@Override
	protected void render(Html html) {
		html.open(this, "div").children(this).close("div");
	}
}
