// Stand-in for the Alexandria framework's BeforeDisplayRequest (not served by any registry):
// before a display request, lets a multipart post (an upload) be read in parts.
package io.mitenix.alexandria.ui.spark.resources;

import io.mitenix.alexandria.http.spark.SparkContext;

import javax.servlet.MultipartConfigElement;

public class BeforeDisplayRequest {
	private final SparkContext context;

	public BeforeDisplayRequest(SparkContext context) {
		this.context = context;
	}

	public void execute() {
		String type = context.request().contentType();
		if (type != null && type.startsWith("multipart/form-data"))
			context.request().attribute("org.eclipse.jetty.multipartConfig", new MultipartConfigElement(System.getProperty("java.io.tmpdir")));
	}
}
