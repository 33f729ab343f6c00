// Stand-in for the Alexandria framework's MultiOptionEditable (not served by any registry):
// a multiple-choice list of strings; its form posts "select" with every checked option.
package io.mitenix.alexandria.ui.displays.components;

import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.ui.displays.Html;
import io.mitenix.alexandria.ui.displays.notifiers.Notifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiOptionEditable<DN extends Notifier, B extends Box> extends OptionEditable<DN, B> {
	public MultiOptionEditable(B box) {
		super(box);
	}

	@Override
	protected List<String> parse(String value) {
		return value == null || value.isEmpty() ? new ArrayList<>() : Arrays.asList(value.split("\n"));
	}

	@Override
	protected void render(Html html) {
		String disabled = readonly() ? " disabled" : "";
		html.open(this, "div").form(this, "select", false);
		for (String option : options)
			html.add("<label>").input("checkbox", "value", option, (selection.contains(option) ? " checked" : "") + disabled).text(option).add("</label>");
		html.submit("OK", readonly(), null).close("form").close("div");
	}
}
