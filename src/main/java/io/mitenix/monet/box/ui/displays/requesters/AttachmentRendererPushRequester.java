/*
 * Push requester for the attachment renderer that adds nothing to its base class.
 */
package io.mitenix.monet.box.ui.displays.requesters;

import io.mitenix.alexandria.ui.displays.requesters.DisplayPushRequester;

public class AttachmentRendererPushRequester extends DisplayPushRequester {
}
