// Stand-in for the Alexandria framework's RequestErrorHandler (not served by any registry):
// what a REST action answers when its request cannot be read.
package io.mitenix.alexandria.rest;

import io.mitenix.alexandria.exceptions.AlexandriaException;

public interface RequestErrorHandler {
	void onMalformedRequest(Throwable e) throws AlexandriaException;
}
