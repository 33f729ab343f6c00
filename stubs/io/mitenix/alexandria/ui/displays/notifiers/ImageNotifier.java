// Stand-in for the Alexandria framework's ImageNotifier (not served by any registry).
package io.mitenix.alexandria.ui.displays.notifiers;

public class ImageNotifier extends Notifier {
}
