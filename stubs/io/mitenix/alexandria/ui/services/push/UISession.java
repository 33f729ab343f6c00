// Stand-in for the Alexandria framework's UISession (not served by any registry):
// a client's session: its client id, user name and language.
package io.mitenix.alexandria.ui.services.push;

public record UISession(String id, String user, String language) {
}
