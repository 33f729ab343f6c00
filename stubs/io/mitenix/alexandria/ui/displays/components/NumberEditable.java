// Stand-in for the Alexandria framework's NumberEditable (not served by any registry):
// a number field within a range; its value is a Double.
package io.mitenix.alexandria.ui.displays.components;

import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.ui.displays.Html;
import io.mitenix.alexandria.ui.displays.notifiers.Notifier;

public class NumberEditable<DN extends Notifier, B extends Box> extends Editable<DN, B, Double> {
	private double min = -Double.MAX_VALUE;
	private double max = Double.MAX_VALUE;

	public NumberEditable(B box) {
		super(box);
	}

	public NumberEditable<DN, B> range(double min, double max) {
		this.min = min;
		this.max = max;
		return this;
	}

	@Override
	protected Double parse(String value) {
		return value == null || value.isBlank() ? null : Double.valueOf(value.trim());
	}

	@Override
	protected void render(Html html) {
		String range = (min > -Double.MAX_VALUE ? " min=\"" + min + "\"" : "") + (max < Double.MAX_VALUE ? " max=\"" + max + "\"" : "");
		html.editor(this, "change", "number", value != null ? String.valueOf(value) : "", " step=\"any\"" + range);
	}
}
