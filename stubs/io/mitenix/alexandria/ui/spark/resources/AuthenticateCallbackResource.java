// Stand-in for the Alexandria framework's AuthenticateCallbackResource (not served by any registry):
// sign-in is not rebuilt, so the callback just goes back home.
package io.mitenix.alexandria.ui.spark.resources;

import io.mitenix.alexandria.http.spark.SparkContext;
import io.mitenix.alexandria.ui.displays.notifiers.NotifierProvider;

public class AuthenticateCallbackResource {
	private final SparkContext context;

	public AuthenticateCallbackResource(SparkContext context, NotifierProvider notifierProvider) {
		this.context = context;
	}

	public void execute() {
		context.redirect("/");
	}
}
