// Stand-in for the Alexandria framework's push requesters (not served by any registry):
// a push message (a form post to the push route) runs as a display request.
package io.mitenix.alexandria.ui.displays.requesters;

import io.mitenix.alexandria.http.spark.SparkContext;
import io.mitenix.alexandria.ui.UI;

public class DisplayPushRequester {
	public void execute(SparkContext context) throws Exception {
		new DisplayRequester(context, UI.notifierProvider()).execute();
	}
}
