// Stand-in for the Alexandria framework's exceptions (not served by any registry).
package io.mitenix.alexandria.exceptions;

public class BadRequest extends AlexandriaException {
	public BadRequest(String message) {
		super(400, message);
	}
}
