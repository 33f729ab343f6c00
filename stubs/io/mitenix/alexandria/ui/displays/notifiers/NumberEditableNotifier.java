// Stand-in for the Alexandria framework's NumberEditableNotifier (not served by any registry).
package io.mitenix.alexandria.ui.displays.notifiers;

public class NumberEditableNotifier extends Notifier {
}
