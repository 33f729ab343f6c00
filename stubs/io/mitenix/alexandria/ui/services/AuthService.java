// Stand-in for the Alexandria framework's AuthService (not served by any registry):
// sign-in against a federation is not rebuilt, so every user is anonymous.
package io.mitenix.alexandria.ui.services;

import java.net.URL;

public class AuthService {
	public AuthService(URL federationUrl) {
	}

	public String username() {
		return "anonymous";
	}
}
