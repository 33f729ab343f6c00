/*
 * Formats messaging log lines as an instant, a level and the message, and passes them to one
 * process-wide handler that can be swapped.
 */
package io.mitenix.monet.messaging.logging;

import io.mitenix.alexandria.logger.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.Instant;

public class MessagingLog {
	private static LogHandler handler = new StdOutHandler();

	public static void handler(LogHandler handler) {
		MessagingLog.handler.close();
		MessagingLog.handler = handler;
	}

	public static void info(String message) {
		publish(Logger.Level.INFO, message);
	}

	public static void warn(String message) {
		publish(Logger.Level.WARNING, message);
	}

	public static void error(Throwable e) {
		// Only the throwable's toString is logged, without a stack trace.
		publish(Logger.Level.ERROR, e.toString());
	}

	public static void error(String message, Throwable e) {
		StringWriter stack = new StringWriter();
		e.printStackTrace(new PrintWriter(stack));
		// Trailing whitespace of the trace is stripped, so the separator added in publish is the
		// only one at the end.
		publish(Logger.Level.ERROR, message + System.lineSeparator() + stack.toString().stripTrailing());
	}

	private static void publish(Logger.Level level, String message) {
		handler.publish(level, Instant.now() + " " + level + " " + message + System.lineSeparator());
	}
}
