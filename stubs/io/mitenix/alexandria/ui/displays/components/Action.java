// Stand-in for the Alexandria framework's Action (not served by any registry):
// a button (or link) whose form posts "execute"; execute listeners run unless it is disabled.
package io.mitenix.alexandria.ui.displays.components;

import io.mitenix.alexandria.Resource;
import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.ui.displays.Display;
import io.mitenix.alexandria.ui.displays.Html;
import io.mitenix.alexandria.ui.displays.events.Event;
import io.mitenix.alexandria.ui.displays.events.Listener;
import io.mitenix.alexandria.ui.displays.notifiers.Notifier;

import java.util.ArrayList;
import java.util.List;

public class Action<DN extends Notifier, B extends Box> extends Display<DN, B> implements Actionable {
	private String title;
	private Mode mode = Mode.Button;
	private final List<Listener> executeListeners = new ArrayList<>();

	public Action(B box) {
		super(box);
	}

	public Action<DN, B> _title(String title) {
		this.title = title;
		return this;
	}

	public Action<DN, B> _mode(Mode mode) {
		this.mode = mode;
		return this;
	}

	public Action<DN, B> title(String title) {
		this.title = title;
		return this;
	}

	public void onExecute(Listener listener) {
		executeListeners.add(listener);
	}

	public void execute() {
		new ArrayList<>(executeListeners).forEach(l -> l.accept(new Event()));
	}

	public void enable() {
		readonly(false);
	}

	public void disable() {
		readonly(true);
	}

	@Override
	public void handle(String operation, String value, Resource resource) {
		if (operation.equals("execute")) execute();
	}

	@Override
	protected void render(Html html) {
		html.button(this, "execute", null, translate(title), readonly(), mode.name().toLowerCase());
	}
}
