// Stand-in for the Alexandria framework's TemplateRequester (not served by any registry): see DisplayRequester.
package io.mitenix.alexandria.ui.displays.requesters;

import io.mitenix.alexandria.http.spark.SparkContext;
import io.mitenix.alexandria.ui.displays.notifiers.NotifierProvider;

public class TemplateRequester extends DisplayRequester {
	public TemplateRequester(SparkContext context, NotifierProvider notifierProvider) {
		super(context, notifierProvider);
	}
}
