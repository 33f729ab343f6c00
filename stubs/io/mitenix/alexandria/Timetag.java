// Stand-in for the Alexandria framework's Timetag (not served by any registry):
// a date written at the given Scale (Day: yyyyMMdd).
package io.mitenix.alexandria;

import java.time.LocalDate;

public class Timetag {
	private final LocalDate date;
	private final Scale scale;

	public Timetag(LocalDate date, Scale scale) {
		this.date = date;
		this.scale = scale;
	}

	public String value() {
		return date.format(scale.formatter);
	}
}
