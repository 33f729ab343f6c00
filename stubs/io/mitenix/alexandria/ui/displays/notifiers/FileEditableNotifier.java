// Stand-in for the Alexandria framework's FileEditableNotifier (not served by any registry).
package io.mitenix.alexandria.ui.displays.notifiers;

public class FileEditableNotifier extends Notifier {
}
