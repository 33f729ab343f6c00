// Stand-in for the Alexandria framework's REST accessor response (not served by any registry):
// the status code, content type and content of an answer RequestBuilder got through Apache HttpClient.
package io.mitenix.alexandria.restaccessor;

public record Response(int code, String contentType, String content) {
}
