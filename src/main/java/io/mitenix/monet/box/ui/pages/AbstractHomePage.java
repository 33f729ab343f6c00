/*
 * Base page that renders the shared "appTemplate" through WebPage, passing "monet-elements" to its
 * constructor. The page title is the box configuration's "title" entry, so the box field must be
 * assigned before title() runs.
 */
package io.mitenix.monet.box.ui.pages;

import io.mitenix.alexandria.ui.spark.pages.WebPage;
import io.mitenix.monet.box.MonetBox;

import java.net.URL;

public abstract class AbstractHomePage extends WebPage {
	public MonetBox box;

	public AbstractHomePage() {
		super("monet-elements");
	}

	public String execute() {
		return super.template("appTemplate");
	}

	protected String title() {
		return "{title}".replace("{title}", box.configuration().get("title"));
	}

	/**
	 * Looks the icon up on the classpath, so the result is null when the resource is not bundled.
	 */
	protected URL favicon() {
		return getClass().getResource("/icons/favicons/favicon.ico");
	}


}
