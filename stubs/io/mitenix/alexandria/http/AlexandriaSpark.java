// Stand-in for the Alexandria framework's HTTP server (not served by any registry):
// routes handed on to a Spark service on one port.
package io.mitenix.alexandria.http;

import io.mitenix.alexandria.exceptions.AlexandriaException;
import io.mitenix.alexandria.http.spark.SparkContext;
import io.mitenix.alexandria.logger.Logger;
import spark.Service;

public class AlexandriaSpark {
	protected final int port;
	protected final String webDirectory;
	protected final Service service;
	boolean stopped;

	public AlexandriaSpark(int port, String webDirectory) {
		this.port = port;
		this.webDirectory = webDirectory;
		this.service = Service.ignite().port(port);
	}

	public Route route(String path) {
		return new Route(path);
	}

	public void start() {
		service.init();
		service.awaitInitialization();
	}

	public void stop() {
		stopped = true;
		service.stop();
		service.awaitStop();
	}

	public interface Handler {
		void handle(SparkContext context) throws Exception;
	}

	public class Route {
		protected final String path;

		public Route(String path) {
			this.path = path;
		}

		public Route get(Handler handler) {
			service.get(path, route(handler));
			return this;
		}

		public Route post(Handler handler) {
			service.post(path, route(handler));
			return this;
		}

		public Route put(Handler handler) {
			service.put(path, route(handler));
			return this;
		}

		public Route delete(Handler handler) {
			service.delete(path, route(handler));
			return this;
		}

		public Route before(Handler handler) {
			service.before(path, route(handler)::handle);
			return this;
		}

		public Route after(Handler handler) {
			service.after(path, route(handler)::handle);
			return this;
		}

		private spark.Route route(Handler handler) {
			return (request, response) -> {
				SparkContext context = new SparkContext(request, response);
				try {
					handler.handle(context);
				} catch (AlexandriaException e) {
					context.status(e.code());
					context.write("{\"code\":" + e.code() + ",\"message\":\"" + String.valueOf(e.getMessage()).replace("\"", "'") + "\"}", "application/json");
				} catch (Exception e) {
					Logger.error(e);
					context.status(500);
					context.write(String.valueOf(e.getMessage()), "text/plain");
				}
				return context.result() != null ? context.result() : "";
			};
		}
	}
}
