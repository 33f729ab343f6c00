/*
 * Sends an attachment file to the front end as a "refresh" message.
 */
package io.mitenix.monet.box.ui.displays.notifiers;

import io.mitenix.alexandria.ui.displays.notifiers.Notifier;

import java.io.File;

public class AttachmentRendererNotifier extends Notifier {

	public void refresh(File attachment) {
		send("refresh", attachment);
	}
}
