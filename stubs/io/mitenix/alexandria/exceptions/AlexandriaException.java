// Stand-in for the Alexandria framework's exceptions (not served by any registry):
// an error that a request answers with its HTTP status code.
package io.mitenix.alexandria.exceptions;

public class AlexandriaException extends Exception {
	private final int code;

	public AlexandriaException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int code() {
		return code;
	}
}
