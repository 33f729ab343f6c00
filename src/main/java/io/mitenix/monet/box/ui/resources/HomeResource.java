/*
 * Serves the home page by creating a HomePage bound to this resource's box and rendering it.
 */
package io.mitenix.monet.box.ui.resources;

import io.mitenix.alexandria.http.spark.SparkContext;
import io.mitenix.alexandria.ui.displays.notifiers.NotifierProvider;
import io.mitenix.alexandria.ui.spark.resources.PageResource;
import io.mitenix.monet.box.MonetBox;
import io.mitenix.monet.box.ui.pages.HomePage;

public class HomeResource extends PageResource {

	public HomeResource(MonetBox box, SparkContext context, NotifierProvider notifierProvider) {
		super(box, context, notifierProvider);
	}

	@Override
	public void execute() {
		HomePage page = new HomePage();
		// The cast matches the constructor, which only accepts a MonetBox.
		page.box = (MonetBox) box;
		render(page);
	}
}
