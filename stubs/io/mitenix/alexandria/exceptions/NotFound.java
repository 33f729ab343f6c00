// Stand-in for the Alexandria framework's exceptions (not served by any registry).
package io.mitenix.alexandria.exceptions;

public class NotFound extends AlexandriaException {
	public NotFound(String message) {
		super(404, message);
	}
}
