// Stand-in for the Alexandria framework's UI server (not served by any registry):
// the HTTP server of the display routes.
package io.mitenix.alexandria.ui;

import io.mitenix.alexandria.http.AlexandriaSpark;

public class UISpark extends AlexandriaSpark {
	public UISpark(int port, String webDirectory) {
		super(port, webDirectory);
	}
}
