// Stand-in for the Alexandria framework's display requesters (not served by any registry):
// a form post to /<type>/:displayId: finds the display in the client's soul, runs the posted
// operation (fields operation and value, or a file part) unless the display is read-only,
// and answers 303 back to the soul's page, which renders again.
package io.mitenix.alexandria.ui.displays.requesters;

import io.mitenix.alexandria.Resource;
import io.mitenix.alexandria.http.spark.SparkContext;
import io.mitenix.alexandria.ui.Soul;
import io.mitenix.alexandria.ui.UISpark;
import io.mitenix.alexandria.ui.displays.Display;
import io.mitenix.alexandria.ui.displays.notifiers.NotifierProvider;
import io.mitenix.alexandria.ui.services.push.UIClient;

import javax.servlet.http.Part;
import java.util.ArrayList;
import java.util.List;

public class DisplayRequester {
	protected final SparkContext context;
	private final List<String> values = new ArrayList<>();
	private String operation;
	private Resource file;

	public DisplayRequester(SparkContext context, NotifierProvider notifierProvider) {
		this.context = context;
	}

	public void execute() throws Exception {
		Soul soul = soul();
		if (soul == null) {
			context.response().redirect("/", 303);
			return;
		}
		synchronized (soul) {
			readParameters();
			Display<?, ?> display = soul.display(displayId());
			if (display != null && !display.readonly() && operation != null) display.handle(operation, value(), file);
		}
		context.response().redirect(soul.url(), 303);
	}

	protected Soul soul() {
		String clientId = UIClient.id(context);
		return clientId != null ? UISpark.box(context).soul(clientId).orElse(null) : null;
	}

	protected String displayId() {
		String id = context.pathParameter("displayId");
		return id != null ? id : context.queryParameter("displayId");
	}

	protected String value() {
		return values.isEmpty() ? null : String.join("\n", values).replace("\r\n", "\n"); // a text area posts its line breaks as CRLF
	}

	private void readParameters() throws Exception {
		String type = context.request().contentType();
		if (type == null || !type.startsWith("multipart/form-data")) {
			operation = context.queryParameter("operation");
			String[] values = context.request().queryParamsValues("value");
			if (values != null) this.values.addAll(List.of(values));
			return;
		}
		for (Part part : context.request().raw().getParts()) {
			if (part.getSubmittedFileName() != null) {
				if (part.getSize() > 0) file = new Resource(part.getSubmittedFileName(), part.getInputStream());
			} else if (part.getName().equals("operation")) operation = new String(part.getInputStream().readAllBytes(), "UTF-8");
			else if (part.getName().equals("value")) values.add(new String(part.getInputStream().readAllBytes(), "UTF-8"));
		}
	}
}
