/*
 * Converts a date to the instant of its midnight in UTC, whatever the system zone is; a null date
 * gives null.
 */
package io.mitenix.monet.box.util;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;

public class Formatters {

	public static Instant instantOf(LocalDate date) {
		return date != null ? date.atStartOfDay(ZoneOffset.UTC).toInstant() : null;
	}
}
