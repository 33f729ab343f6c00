/*
 * Tells the front end the order is finished with a "finish" message carrying true.
 */
package io.mitenix.monet.box.ui.displays.notifiers;

import io.mitenix.alexandria.ui.displays.notifiers.TemplateNotifier;

public class OrderTemplateNotifier extends TemplateNotifier {
	public void finish() {
		send("finish", true);
	}
}
