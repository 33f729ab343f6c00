// Stand-in for the Alexandria framework's AfterDisplayRequest (not served by any registry):
// after a display request, keeps its answer out of caches.
package io.mitenix.alexandria.ui.spark.resources;

import io.mitenix.alexandria.http.spark.SparkContext;

public class AfterDisplayRequest {
	private final SparkContext context;

	public AfterDisplayRequest(SparkContext context) {
		this.context = context;
	}

	public void execute() {
		context.response().header("Cache-Control", "no-store");
	}
}
