// Stand-in for the Alexandria framework's ItemNotifier (not served by any registry).
package io.mitenix.alexandria.ui.displays.notifiers;

public class ItemNotifier extends Notifier {
}
