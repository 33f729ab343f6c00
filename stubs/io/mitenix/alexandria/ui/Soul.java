// Stand-in for the Alexandria framework's Soul (not served by any registry):
// one client's live displays of a page (the page URL it was made for), found by their ids.
package io.mitenix.alexandria.ui;

import io.mitenix.alexandria.ui.displays.Display;
import io.mitenix.alexandria.ui.displays.Html;
import io.mitenix.alexandria.ui.displays.UserMessage;
import io.mitenix.alexandria.ui.services.push.UISession;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public abstract class Soul {
	protected final UISession session;
	private final List<Display> displays = new ArrayList<>();
	private final List<UserMessage> messages = new ArrayList<>();
	private String url;

	public Soul(UISession session) {
		this.session = session;
	}

	public abstract void personify();

	public UISession session() {
		return session;
	}

	public String url() {
		return url;
	}

	public Soul url(String url) {
		this.url = url;
		return this;
	}

	public <D extends Display> D register(D display) {
		display.soul(this);
		displays.add(display);
		return display;
	}

	public void unregister(Display display) {
		displays.remove(display);
	}

	public List<Display> displays() {
		return displays;
	}

	public Display display(String id) {
		for (Display display : displays) {
			Display result = display.find(id);
			if (result != null) return result;
		}
		return null;
	}

	public void notifyUser(UserMessage message) {
		messages.add(message);
	}

	public void render(Html html) {
		messages.forEach(m -> html.add("<p class=\"message " + m.type().name().toLowerCase() + "\">").text(m.message()).add("</p>"));
		messages.clear();
		displays.forEach(d -> d.html(html));
	}
}
