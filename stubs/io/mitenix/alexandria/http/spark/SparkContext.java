// Stand-in for the Alexandria framework's SparkContext (not served by any registry):
// one HTTP request and its response, over Spark's Request and Response.
package io.mitenix.alexandria.http.spark;

import spark.Request;
import spark.Response;

public class SparkContext {
	private final Request request;
	private final Response response;
	private Object result;

	public SparkContext(Request request, Response response) {
		this.request = request;
		this.response = response;
	}

	public Request request() {
		return request;
	}

	public Response response() {
		return response;
	}

	public String pathParameter(String name) {
		return request.params(name.startsWith(":") ? name : ":" + name);
	}

	public String queryParameter(String name) {
		return request.queryParams(name);
	}

	public String body() {
		return request.body();
	}

	public void status(int code) {
		response.status(code);
	}

	public void write(Object content, String contentType) {
		response.type(contentType);
		this.result = content;
	}

	public void redirect(String url) {
		response.redirect(url);
	}

	public Object result() {
		return result;
	}
}
