// Stand-in for the Alexandria framework's Display (not served by any registry):
// a node of a soul's display tree with a local name, an owner, children, visibility and a
// notifier; its unique id (route id) is its owner's (or parent's) id and its name.
package io.mitenix.alexandria.ui.displays;

import io.mitenix.alexandria.Resource;
import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.logger.Logger;
import io.mitenix.alexandria.ui.AlexandriaUiBox;
import io.mitenix.alexandria.ui.Soul;
import io.mitenix.alexandria.ui.UISpark;
import io.mitenix.alexandria.ui.displays.notifiers.Notifier;
import io.mitenix.alexandria.ui.displays.notifiers.NotifierProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

@SuppressWarnings({"unchecked", "rawtypes"})
public class Display<DN extends Notifier, B extends Box> {
	private static final AtomicLong counter = new AtomicLong();
	private final B box;
	protected DN notifier;
	private String name;
	private Display owner;
	private Display parent;
	private Soul soul;
	private final List<Display> children = new ArrayList<>();
	private boolean visible = true;
	private boolean readonly = false;

	public Display(B box) {
		this.box = box;
		this.notifier = (DN) NotifierProvider.create(getClass());
	}

	public <D extends Display> D id(String name) {
		this.name = name;
		return (D) this;
	}

	public String id() {
		if (name == null) name = "d" + counter.incrementAndGet();
		Display scope = owner != null ? owner : parent;
		return scope != null ? scope.id() + "." + name : name;
	}

	public String name() {
		return name;
	}

	public <D extends Display> D owner(Display owner) {
		this.owner = owner;
		return (D) this;
	}

	public <D extends Display> D register(D child) {
		((Display) child).parent = this;
		children.add(child);
		child.init();
		return child;
	}

	public List<Display> children() {
		return children;
	}

	public void init() {
	}

	public void refresh() {
	}

	public void remove() {
		unregister();
	}

	public void unregister() {
		if (parent != null) parent.children.remove(this);
		else if (soul != null) soul.unregister(this);
	}

	public B box() {
		return box;
	}

	public DN notifier() {
		return notifier;
	}

	public Soul soul() {
		return parent != null ? parent.soul() : soul;
	}

	public void soul(Soul soul) {
		this.soul = soul;
	}

	public void _visible(boolean value) {
		this.visible = value;
	}

	public void visible(boolean value) {
		this.visible = value;
	}

	public boolean visible() {
		return visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void show() {
		visible(true);
	}

	public void hide() {
		visible(false);
	}

	public void readonly(boolean value) {
		this.readonly = value;
	}

	public boolean readonly() {
		return readonly;
	}

	public String language() {
		Soul soul = soul();
		return soul != null ? soul.session().language() : "en";
	}

	public String username() {
		Soul soul = soul();
		return soul != null ? soul.session().user() : "anonymous";
	}

	public String translate(String text) {
		if (text == null || !(box instanceof AlexandriaUiBox uiBox) || uiBox.translatorService() == null) return text;
		return uiBox.translatorService().translate(text, language());
	}

	public void notifyUser(String message, UserMessage.Type type) {
		Soul soul = soul();
		if (soul != null) soul.notifyUser(new UserMessage(message, type));
		else Logger.info(type + ": " + message);
	}

	public String route() {
		return "/" + UISpark.family(getClass()) + "/" + id();
	}

	public Display find(String id) {
		if (id.equals(id())) return this;
		for (Display child : children) {
			Display result = child.find(id);
			if (result != null) return result;
		}
		return null;
	}

	public void handle(String operation, String value, Resource resource) {
	}

	public void html(Html html) {
		if (visible) render(html);
	}

	protected void render(Html html) {
		html.open(this, "div");
		html.children(this);
		notifier.sent().forEach((message, value) -> html.value(message, value));
		html.close("div");
	}
}
