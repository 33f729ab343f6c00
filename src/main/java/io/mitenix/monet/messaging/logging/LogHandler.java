/*
 * A sink for log messages tagged with a level, with a close hook.
 */
package io.mitenix.monet.messaging.logging;

import io.mitenix.alexandria.logger.Logger;

public interface LogHandler {
	void publish(Logger.Level level, String message);

	void close();
}
