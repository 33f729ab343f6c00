// Stand-in for the Alexandria framework's AppDirectoryNotifier (not served by any registry).
package io.mitenix.alexandria.ui.displays.notifiers;

public class AppDirectoryNotifier extends Notifier {
}
