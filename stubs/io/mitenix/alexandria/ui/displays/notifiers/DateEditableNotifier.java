// Stand-in for the Alexandria framework's DateEditableNotifier (not served by any registry).
package io.mitenix.alexandria.ui.displays.notifiers;

public class DateEditableNotifier extends Notifier {
}
