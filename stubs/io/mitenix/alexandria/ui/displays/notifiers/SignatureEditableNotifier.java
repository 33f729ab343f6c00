// Stand-in for the Alexandria framework's SignatureEditableNotifier (not served by any registry).
package io.mitenix.alexandria.ui.displays.notifiers;

public class SignatureEditableNotifier extends Notifier {
}
