// Stand-in for the Alexandria framework's DividerNotifier (not served by any registry).
package io.mitenix.alexandria.ui.displays.notifiers;

public class DividerNotifier extends Notifier {
}
