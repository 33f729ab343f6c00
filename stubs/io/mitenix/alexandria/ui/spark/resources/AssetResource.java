// Stand-in for the Alexandria framework's AssetResource (not served by any registry):
// answers /asset/:name with the content the loader finds (404 when none).
package io.mitenix.alexandria.ui.spark.resources;

import io.mitenix.alexandria.Resource;
import io.mitenix.alexandria.exceptions.NotFound;
import io.mitenix.alexandria.http.spark.SparkContext;
import io.mitenix.alexandria.ui.displays.notifiers.NotifierProvider;

import java.net.URLConnection;
import java.util.function.Function;

public class AssetResource {
	private final Function<String, Resource> loader;
	private final SparkContext context;

	public AssetResource(Function<String, Resource> loader, SparkContext context, NotifierProvider notifierProvider) {
		this.loader = loader;
		this.context = context;
	}

	public void execute() throws NotFound {
		String name = context.pathParameter("name");
		Resource resource = loader.apply(name);
		if (resource == null) throw new NotFound("Asset not found: " + name);
		String type = URLConnection.guessContentTypeFromName(name);
		context.response().header("Cache-Control", "no-store");
		context.write(resource.bytes(), type != null ? type : name.endsWith(".ico") ? "image/x-icon" : "application/octet-stream");
	}
}
