// Stand-in for the Alexandria framework's BlockNotifier (not served by any registry).
package io.mitenix.alexandria.ui.displays.notifiers;

public class BlockNotifier extends Notifier {
}
