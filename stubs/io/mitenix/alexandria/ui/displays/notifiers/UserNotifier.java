// Stand-in for the Alexandria framework's UserNotifier (not served by any registry).
package io.mitenix.alexandria.ui.displays.notifiers;

public class UserNotifier extends Notifier {
}
