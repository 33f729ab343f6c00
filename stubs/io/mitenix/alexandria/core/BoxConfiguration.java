// Stand-in for the Alexandria framework's BoxConfiguration (not served by any registry):
// the program's arguments, each of the form key=value.
package io.mitenix.alexandria.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class BoxConfiguration {
	protected final Map<String, String> args = new LinkedHashMap<>();

	public BoxConfiguration(String[] args) {
		for (String arg : args) {
			int separator = arg.indexOf('=');
			if (separator > 0) this.args.put(arg.substring(0, separator).trim(), arg.substring(separator + 1).trim());
		}
	}

	public String get(String key) {
		return args.get(key);
	}
}
