// Stand-in for the Alexandria framework's ListNotifier (not served by any registry).
package io.mitenix.alexandria.ui.displays.notifiers;

public class ListNotifier extends Notifier {
}
