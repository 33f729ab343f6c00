// Stand-in for the Alexandria framework's DialogNotifier (not served by any registry).
package io.mitenix.alexandria.ui.displays.notifiers;

public class DialogNotifier extends Notifier {
}
