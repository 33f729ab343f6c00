// Stand-in for the Alexandria framework's OptionEditableNotifier (not served by any registry).
package io.mitenix.alexandria.ui.displays.notifiers;

public class OptionEditableNotifier extends Notifier {
}
