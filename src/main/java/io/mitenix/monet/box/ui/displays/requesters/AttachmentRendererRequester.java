/*
 * Request handler for the attachment renderer; it passes the request context and notifier provider
 * to DisplayRequester and adds no operations.
 */
package io.mitenix.monet.box.ui.displays.requesters;

import io.mitenix.alexandria.http.spark.SparkContext;
import io.mitenix.alexandria.ui.displays.notifiers.NotifierProvider;
import io.mitenix.alexandria.ui.displays.requesters.DisplayRequester;

public class AttachmentRendererRequester extends DisplayRequester {

	public AttachmentRendererRequester(SparkContext context, NotifierProvider notifierProvider) {
		super(context, notifierProvider);
	}
}
