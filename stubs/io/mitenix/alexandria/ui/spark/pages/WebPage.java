// Stand-in for the Alexandria framework's WebPage (not served by any registry):
// a page of a UI; its soul's displays rendered as a plain HTML document.
package io.mitenix.alexandria.ui.spark.pages;

import io.mitenix.alexandria.ui.Soul;
import io.mitenix.alexandria.ui.displays.Html;
import io.mitenix.alexandria.ui.services.push.UIClient;
import io.mitenix.alexandria.ui.services.push.UISession;

import java.net.URL;

public abstract class WebPage {
	private static final String Style = "body{font-family:sans-serif;margin:0;padding:1em;color:#333}section,div{margin:.2em 0}form{display:inline-block;margin:.1em}.list>form{display:block}.template{padding:.3em}"
			+ "button.link{border:none;background:none;color:#1565c0;text-decoration:underline;cursor:pointer}button.selected{font-weight:bold;background:#bbdefb}"
			+ "button.entry{display:block;width:100%;text-align:left;background:#fff;border:1px solid #ddd;padding:.5em;cursor:pointer}"
			+ ".overlay{position:fixed;inset:0;background:rgba(0,0,0,.4);overflow:auto}.overlay>div{background:#fff;margin:3em auto;padding:1em;max-width:900px;border-radius:4px}"
			+ "button.close{float:right}img{max-height:120px}iframe{width:100%;height:600px}.message{position:fixed;z-index:9;bottom:1em;left:1em;right:1em;padding:.5em;background:#fff3e0}.message.error{background:#ffebee}";
	public UISession session;
	private Soul soul;

	public WebPage(String name) {
	}

	public abstract Soul prepareSoul(UIClient client);

	public WebPage soul(Soul soul) {
		this.soul = soul;
		return this;
	}

	public abstract String execute();

	protected abstract String title();

	protected abstract URL favicon();

	public String template(String name) {
		Html html = new Html().add("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").text(title()).add("</title>");
		if (favicon() != null) html.add("<link rel=\"icon\" href=\"" + Html.asset(favicon()) + "\">");
		html.add("<style>" + Style + "</style></head><body class=\"" + Html.escape(name) + "\">");
		soul.render(html);
		return html.add("</body></html>").toString();
	}
}
