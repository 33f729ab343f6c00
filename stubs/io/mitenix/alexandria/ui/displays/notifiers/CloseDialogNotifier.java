// Stand-in for the Alexandria framework's CloseDialogNotifier (not served by any registry).
package io.mitenix.alexandria.ui.displays.notifiers;

public class CloseDialogNotifier extends Notifier {
}
