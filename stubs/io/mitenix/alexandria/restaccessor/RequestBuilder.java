// Stand-in for the Alexandria framework's REST accessor (not served by any registry):
// builds a request against a base URL (optionally through a proxy) and executes it with Apache HttpClient 4.
package io.mitenix.alexandria.restaccessor;

import io.mitenix.alexandria.Json;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestBuilder {
	public enum Method {POST}

	private final URL base;
	private final HttpHost proxy;
	private final Map<String, String> headers = new LinkedHashMap<>();
	private HttpEntity entity;

	public RequestBuilder(URL base, HttpHost proxy) {
		this.base = base;
		this.proxy = proxy;
	}

	public RequestBuilder bearerAuth(String token) {
		return headerParameter("Authorization", "Bearer " + token);
	}

	public RequestBuilder headerParameter(String name, String value) {
		headers.put(name, value);
		return this;
	}

	// the named part is the request's body, as JSON
	public RequestBuilder entityPart(String name, Object value) {
		return entityPart(new StringEntity(Json.toString(value), ContentType.APPLICATION_JSON));
	}

	public RequestBuilder entityPart(HttpEntity entity) {
		this.entity = entity;
		return this;
	}

	public Request build(Method method, String path) throws IOException, URISyntaxException {
		var request = org.apache.http.client.methods.RequestBuilder.create(method.name())
				.setUri(new URL(base, path).toURI())
				.setEntity(entity);
		headers.forEach(request::setHeader);
		return () -> {
			try (CloseableHttpClient client = HttpClients.custom().setProxy(proxy).build();
				 CloseableHttpResponse response = client.execute(request.build())) {
				HttpEntity answer = response.getEntity();
				return new Response(response.getStatusLine().getStatusCode(),
						answer == null || answer.getContentType() == null ? null : answer.getContentType().getValue(),
						answer == null ? "" : EntityUtils.toString(answer));
			}
		};
	}

	public interface Request {
		Response execute() throws IOException;
	}
}
