// Stand-in for the Alexandria framework's AssetResourceLoader (not served by any registry):
// the files and images displays show are registered under a name and loaded by it for /asset/:name.
package io.mitenix.alexandria.ui.resources;

import io.mitenix.alexandria.Resource;
import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.logger.Logger;

import java.io.IOException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AssetResourceLoader {
	private static final Map<String, URL> assets = new ConcurrentHashMap<>();

	public AssetResourceLoader(Box box) {
	}

	public static String register(URL url) {
		String path = url.getPath();
		String name = Integer.toHexString(url.toString().hashCode()) + "-" + path.substring(path.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
		assets.put(name, url);
		return name;
	}

	public Resource load(String name) {
		URL url = assets.get(name);
		if (url == null) return null;
		try {
			return new Resource(name, url.openStream());
		} catch (IOException e) {
			Logger.error(e);
			return null;
		}
	}
}
