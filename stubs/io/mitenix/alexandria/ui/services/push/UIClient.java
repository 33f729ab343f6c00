// Stand-in for the Alexandria framework's UIClient (not served by any registry):
// a browser, known by the client id its cookie carries.
package io.mitenix.alexandria.ui.services.push;

import io.mitenix.alexandria.http.spark.SparkContext;

public class UIClient {
	public static final String Cookie = "alexandria-client";

	public static String id(SparkContext context) {
		return context.request().cookie(Cookie);
	}
}
