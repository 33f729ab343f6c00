// Stand-in for the Alexandria framework's TemplateNotifier (not served by any registry).
package io.mitenix.alexandria.ui.displays.notifiers;

public class TemplateNotifier extends Notifier {
}
