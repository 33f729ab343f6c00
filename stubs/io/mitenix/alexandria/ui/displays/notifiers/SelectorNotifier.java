// Stand-in for the Alexandria framework's SelectorNotifier (not served by any registry).
package io.mitenix.alexandria.ui.displays.notifiers;

public class SelectorNotifier extends Notifier {
}
