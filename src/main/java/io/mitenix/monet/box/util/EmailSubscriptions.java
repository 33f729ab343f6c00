/*
 * Builds per-user webhook links for enabling or disabling an email signature subscription. Both
 * public methods share one base link whose act parameter holds an :action placeholder, replaced
 * with enable or disable, and the configuration's local flag picks the local or hosted form.
 */
package io.mitenix.monet.box.util;

import io.mitenix.monet.box.MonetBox;
import io.mitenix.monet.messaging.emails.EmailSignature;

public class EmailSubscriptions {

	public static String getSubscribeLink(MonetBox box, String userName, EmailSignature emailSignature) {
		return getBaseLink(box, userName, emailSignature.toString()).replace(":action", "enable");
	}

	public static String getUnsubscribeLink(MonetBox box, String userName, EmailSignature emailSignature) {
		return getBaseLink(box, userName, emailSignature.toString()).replace(":action", "disable");
	}

	private static String getBaseLink(MonetBox box, String userName, String emailSignature) {
		String host = box.configuration().url();
		String port = box.configuration().port();
		if(isLocal(box))
			return localBaseLink(host, port, userName, emailSignature);
		return host + (host.endsWith("/") ? "" : "/") +
				"webhooks/subscriptions?rec=" + HashEncoder.encode(userName) +
				"&ems=" + HashEncoder.encode(emailSignature) +
				"&act=:action";
	}

	// Local links swap port 9000 for the configured port and go through the api/v1 path
	private static String localBaseLink(String host, String port, String userName, String emailSignature) {
		return host.replace("9000", port) + (host.endsWith("/") ? "" : "/") +
				"api/v1/webhooks/subscriptions?rec=" + HashEncoder.encode(userName) +
				"&ems=" + HashEncoder.encode(emailSignature) +
				"&act=:action";
	}

	private static boolean isLocal(MonetBox box){
		// Only the exact string "true" selects local links, so "TRUE" or "yes" give the hosted
		// form.
		return box.configuration().local().equals("true");
	}
}
