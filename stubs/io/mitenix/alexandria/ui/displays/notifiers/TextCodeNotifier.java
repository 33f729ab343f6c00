// Stand-in for the Alexandria framework's TextCodeNotifier (not served by any registry).
package io.mitenix.alexandria.ui.displays.notifiers;

public class TextCodeNotifier extends Notifier {
}
