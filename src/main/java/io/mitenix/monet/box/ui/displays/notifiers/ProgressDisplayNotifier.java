/*
 * Sends a ProgressInfo with a percent and a label to the front end as a "refresh" message.
 */
package io.mitenix.monet.box.ui.displays.notifiers;

import io.mitenix.alexandria.ui.displays.notifiers.Notifier;
import io.mitenix.monet.box.schemas.ProgressInfo;

public class ProgressDisplayNotifier extends Notifier {

	public void refresh(ProgressInfo value) {
		send("refresh", value);
	}
}
