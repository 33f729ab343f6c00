// Stand-in for the Alexandria framework's Block (not served by any registry):
// a section of components; init listeners run on first show, show/hide listeners on each
// change of visibility; bound to a selector option it is visible only while that option is selected.
package io.mitenix.alexandria.ui.displays.components;

import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.ui.displays.Display;
import io.mitenix.alexandria.ui.displays.Html;
import io.mitenix.alexandria.ui.displays.events.Event;
import io.mitenix.alexandria.ui.displays.events.Listener;
import io.mitenix.alexandria.ui.displays.notifiers.Notifier;

import java.util.ArrayList;
import java.util.List;

public class Block<DN extends Notifier, B extends Box> extends Display<DN, B> {
	private final List<Listener> initListeners = new ArrayList<>();
	private final List<Listener> showListeners = new ArrayList<>();
	private final List<Listener> hideListeners = new ArrayList<>();
	private boolean shown = false;

	public Block(B box) {
		super(box);
	}

	public void onInit(Listener listener) {
		initListeners.add(listener);
		if (shown || isVisible()) {
			shown = true;
			listener.accept(new Event());
		}
	}

	public void onShow(Listener listener) {
		showListeners.add(listener);
	}

	public void onHide(Listener listener) {
		hideListeners.add(listener);
	}

	public void bindTo(Selector<?, ?> selector, String option) {
		selector.onSelect(e -> visible(e.selection().contains(option)));
		visible(option.equals(selector.selected()));
	}

	@Override
	public void visible(boolean value) {
		boolean changed = value != isVisible();
		super.visible(value);
		if (!changed) return;
		if (value && !shown) {
			shown = true;
			new ArrayList<>(initListeners).forEach(l -> l.accept(new Event()));
		}
		new ArrayList<>(value ? showListeners : hideListeners).forEach(l -> l.accept(new Event()));
	}

	@Override
	protected void render(Html html) {
		html.open(this, "div").children(this).close("div");
	}
}
