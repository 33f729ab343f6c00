// Stand-in for the Alexandria framework's MultipleNotifier (not served by any registry).
package io.mitenix.alexandria.ui.displays.notifiers;

public class MultipleNotifier extends Notifier {
}
