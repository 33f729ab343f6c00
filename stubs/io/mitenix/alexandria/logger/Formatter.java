// Stand-in for the Alexandria framework's log formatter (not served by any registry):
// a java.util.logging Formatter writing one line per record (time, level, message), then the error's stack trace if any.
package io.mitenix.alexandria.logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.LogRecord;

public class Formatter extends java.util.logging.Formatter {

	@Override
	public String format(LogRecord record) {
		StringWriter trace = new StringWriter();
		if (record.getThrown() != null) record.getThrown().printStackTrace(new PrintWriter(trace));
		return record.getInstant() + " " + record.getLevel() + " " + formatMessage(record) + System.lineSeparator() + trace;
	}
}
