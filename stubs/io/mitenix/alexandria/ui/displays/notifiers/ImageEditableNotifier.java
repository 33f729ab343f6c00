// Stand-in for the Alexandria framework's ImageEditableNotifier (not served by any registry).
package io.mitenix.alexandria.ui.displays.notifiers;

public class ImageEditableNotifier extends Notifier {
}
