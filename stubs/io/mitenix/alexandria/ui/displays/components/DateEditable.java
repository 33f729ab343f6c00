// Stand-in for the Alexandria framework's DateEditable (not served by any registry):
// a date field within an optional range; its value is an Instant (the day's start, UTC).
package io.mitenix.alexandria.ui.displays.components;

import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.ui.displays.Html;
import io.mitenix.alexandria.ui.displays.notifiers.Notifier;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;

public class DateEditable<DN extends Notifier, B extends Box> extends Editable<DN, B, Instant> {
	private Instant from;
	private Instant to;

	public DateEditable(B box) {
		super(box);
	}

	public DateEditable<DN, B> range(Instant from, Instant to) {
		this.from = from;
		this.to = to;
		return this;
	}

	@Override
	protected Instant parse(String value) {
		return value == null || value.isBlank() ? null : LocalDate.parse(value.trim()).atStartOfDay(ZoneOffset.UTC).toInstant();
	}

	private static String day(Instant instant) {
		return instant != null ? LocalDate.ofInstant(instant, ZoneOffset.UTC).toString() : "";
	}

	@Override
	protected void render(Html html) {
		String range = (from != null ? " min=\"" + day(from) + "\"" : "") + (to != null ? " max=\"" + day(to) + "\"" : "");
		html.editor(this, "change", "date", day(value), range);
	}
}
