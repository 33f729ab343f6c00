// Stand-in for the Alexandria framework's FileViewerNotifier (not served by any registry).
package io.mitenix.alexandria.ui.displays.notifiers;

public class FileViewerNotifier extends Notifier {
}
