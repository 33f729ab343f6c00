// Stand-in for the Alexandria framework's ItemRequester (not served by any registry): see DisplayRequester.
package io.mitenix.alexandria.ui.displays.requesters;

import io.mitenix.alexandria.http.spark.SparkContext;
import io.mitenix.alexandria.ui.displays.notifiers.NotifierProvider;

public class ItemRequester extends DisplayRequester {
	public ItemRequester(SparkContext context, NotifierProvider notifierProvider) {
		super(context, notifierProvider);
	}
}
