/*
 * Notifier for the order template proxy that adds no messages of its own.
 */
package io.mitenix.monet.box.ui.displays.notifiers;

import io.mitenix.alexandria.ui.displays.notifiers.Notifier;

public class OrderTemplateProxyNotifier extends Notifier {
}
