// Stand-in for the Alexandria framework's TextEditableNotifier (not served by any registry).
package io.mitenix.alexandria.ui.displays.notifiers;

public class TextEditableNotifier extends Notifier {
}
