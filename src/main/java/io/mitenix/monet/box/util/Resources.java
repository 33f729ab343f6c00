/*
 * Opens the bundled "/empty.png" placeholder image as a stream, or null if it is absent.
 */
package io.mitenix.monet.box.util;

import io.mitenix.monet.box.commands.order.ResolveOrderCommand;

import java.io.InputStream;

public class Resources {
	public static InputStream emptyImage() {
		return ResolveOrderCommand.class.getResourceAsStream("/empty.png");
	}
}
