/*
 * Sends ERROR messages to standard error and all other levels to standard output, adding no
 * newline; close does nothing.
 */
package io.mitenix.monet.messaging.logging;

import io.mitenix.alexandria.logger.Logger;

public class StdOutHandler implements LogHandler {
	@Override
	public void publish(Logger.Level level, String message) {
		if (level == Logger.Level.ERROR)
			System.err.print(message);
		else
			System.out.print(message);
	}

	@Override
	public void close() {
	}
}
