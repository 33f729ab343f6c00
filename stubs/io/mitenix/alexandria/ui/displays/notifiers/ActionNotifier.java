// Stand-in for the Alexandria framework's ActionNotifier (not served by any registry).
package io.mitenix.alexandria.ui.displays.notifiers;

public class ActionNotifier extends Notifier {
}
