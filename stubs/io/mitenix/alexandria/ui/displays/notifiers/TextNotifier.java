// Stand-in for the Alexandria framework's TextNotifier (not served by any registry).
package io.mitenix.alexandria.ui.displays.notifiers;

public class TextNotifier extends Notifier {
}
