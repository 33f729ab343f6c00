// Stand-in for the Alexandria framework's DisplayStampNotifier (not served by any registry).
package io.mitenix.alexandria.ui.displays.notifiers;

public class DisplayStampNotifier extends Notifier {
}
