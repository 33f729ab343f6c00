// Stand-in for the Alexandria framework's Scale (not served by any registry):
// the granularity of a Timetag, with the pattern its value is written in.
package io.mitenix.alexandria;

import java.time.format.DateTimeFormatter;

public enum Scale {
	Day("yyyyMMdd");

	final DateTimeFormatter formatter;

	Scale(String pattern) {
		this.formatter = DateTimeFormatter.ofPattern(pattern);
	}
}
