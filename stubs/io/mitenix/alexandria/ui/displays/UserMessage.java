// Stand-in for the Alexandria framework's UserMessage (not served by any registry):
// a message for the user, shown at the top of the page's next rendering.
package io.mitenix.alexandria.ui.displays;

public record UserMessage(String message, Type type) {
	public enum Type {Info, Success, Warning, Error}
}
