// Stand-in for the Alexandria framework's logger (not served by any registry):
// static logging calls handed on to java.util.logging.
package io.mitenix.alexandria.logger;

public class Logger {
	private static final java.util.logging.Logger logger = java.util.logging.Logger.getGlobal();

	public enum Level {ERROR, WARNING, INFO}

	public static void debug(String message) {
		logger.fine(message);
	}

	public static void info(String message) {
		logger.info(message);
	}

	public static void warn(String message) {
		logger.warning(message);
	}

	public static void error(String message) {
		logger.severe(message);
	}

	public static void error(Throwable e) {
		error(e.getMessage(), e);
	}

	public static void error(String message, Throwable e) {
		logger.log(java.util.logging.Level.SEVERE, message, e);
	}
}
