// Stand-in for the Alexandria framework's third-party logging set-up (not served by any registry):
// quiets the libraries that log through slf4j-simple (Jetty, Quartz) to warnings and errors.
package io.mitenix.alexandria.logger4j;

public class Logger {

	public static void init() {
		System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "warn");
	}
}
