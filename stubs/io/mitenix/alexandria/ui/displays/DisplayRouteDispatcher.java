// Stand-in for the Alexandria framework's DisplayRouteDispatcher (not served by any registry):
// after a page's soul is personified, it is told the address the page was asked for.
package io.mitenix.alexandria.ui.displays;

import io.mitenix.alexandria.ui.Soul;

import java.util.ArrayList;
import java.util.List;

public abstract class DisplayRouteDispatcher {
	public abstract void dispatch(Soul soul, String address);

	// the values of the pattern's :parameters in the address, or null when it does not match
	protected static List<String> match(String pattern, String address) {
		String[] expected = pattern.split("/", -1);
		String[] given = address.split("/", -1);
		if (expected.length != given.length) return null;
		List<String> result = new ArrayList<>();
		for (int i = 0; i < expected.length; i++) {
			if (expected[i].startsWith(":")) result.add(given[i]);
			else if (!expected[i].equals(given[i])) return null;
		}
		return result;
	}
}
