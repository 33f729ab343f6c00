// Stand-in for the Alexandria framework's page resources (not served by any registry):
// answers a page's GET: the client (id cookie, made when missing) keeps its soul while it asks
// for the same URL; another URL makes a new soul from the page, registered in the box by client
// id, personified and told the address (route dispatcher). Then the page renders.
package io.mitenix.alexandria.ui.spark.resources;

import io.mitenix.alexandria.http.AlexandriaSparkBuilder;
import io.mitenix.alexandria.http.spark.SparkContext;
import io.mitenix.alexandria.ui.AlexandriaUiBox;
import io.mitenix.alexandria.ui.Soul;
import io.mitenix.alexandria.ui.displays.notifiers.NotifierProvider;
import io.mitenix.alexandria.ui.services.AuthService;
import io.mitenix.alexandria.ui.services.push.UIClient;
import io.mitenix.alexandria.ui.services.push.UISession;
import io.mitenix.alexandria.ui.spark.pages.WebPage;

import java.util.UUID;

public abstract class PageResource {
	protected final AlexandriaUiBox box;
	protected final SparkContext context;

	public PageResource(AlexandriaUiBox box, SparkContext context, NotifierProvider notifierProvider) {
		this.box = box;
		this.context = context;
	}

	public abstract void execute() throws Exception;

	protected void render(WebPage page) {
		String clientId = clientId();
		String address = context.request().pathInfo();
		String url = address + (context.request().queryString() != null ? "?" + context.request().queryString() : "");
		Soul soul = box.soul(clientId).filter(s -> url.equals(s.url())).orElse(null);
		if (soul == null) {
			page.session = new UISession(clientId, username(), language());
			soul = page.prepareSoul(new UIClient()).url(url);
			box.registerSoul(clientId, soul);
			synchronized (soul) {
				soul.personify();
				box.routeManager().dispatch(soul, address);
			}
		}
		synchronized (soul) {
			context.response().header("Cache-Control", "no-store");
			context.write(page.soul(soul).execute(), "text/html; charset=utf-8");
		}
	}

	protected String clientId() {
		String result = UIClient.id(context);
		if (result != null) return result;
		result = UUID.randomUUID().toString();
		context.response().cookie("/", UIClient.Cookie, result, -1, false);
		return result;
	}

	private String username() {
		return AlexandriaSparkBuilder.parameters().stream().filter(p -> p instanceof AuthService).map(p -> ((AuthService) p).username()).findFirst().orElse("anonymous");
	}

	protected String language() {
		String header = context.request().headers("Accept-Language");
		return header != null && header.length() >= 2 ? header.substring(0, 2).toLowerCase() : "en";
	}
}
