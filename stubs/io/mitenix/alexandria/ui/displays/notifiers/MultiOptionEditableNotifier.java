// Stand-in for the Alexandria framework's MultiOptionEditableNotifier (not served by any registry).
package io.mitenix.alexandria.ui.displays.notifiers;

public class MultiOptionEditableNotifier extends Notifier {
}
