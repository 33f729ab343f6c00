// Stand-in for the Alexandria framework's UiElementsService (not served by any registry):
// the routes of the framework's own components, /<component>/:displayId.
package io.mitenix.alexandria.ui;

import io.mitenix.alexandria.ui.displays.requesters.DisplayPushRequester;
import io.mitenix.alexandria.ui.displays.requesters.DisplayRequester;
import io.mitenix.alexandria.ui.services.push.PushService;
import io.mitenix.alexandria.ui.spark.resources.AfterDisplayRequest;
import io.mitenix.alexandria.ui.spark.resources.BeforeDisplayRequest;

public class UiElementsService extends UI {
	private static final String[] Components = {"action", "closedialog", "dialog", "selector", "list", "texteditable", "numbereditable",
			"dateeditable", "optioneditable", "multioptioneditable", "fileeditable", "imageeditable", "signatureeditable"};

	public static void initDisplays(UISpark spark, PushService pushService) {
		for (String component : Components) {
			String path = "/" + component + "/:displayId";
			spark.route(path).before(context -> new BeforeDisplayRequest(context).execute());
			spark.route(path).post(context -> new DisplayRequester(context, notifierProvider()).execute());
			spark.route(path).after(context -> new AfterDisplayRequest(context).execute());
			pushService.register(component, new DisplayPushRequester());
		}
	}
}
