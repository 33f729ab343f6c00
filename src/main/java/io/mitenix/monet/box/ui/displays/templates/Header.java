/*
 * Fills the header once at init from the box configuration, setting title and description every
 * time and the logo only when one is configured.
 */
package io.mitenix.monet.box.ui.displays.templates;

import io.mitenix.monet.box.MonetBox;
import io.mitenix.monet.box.MonetConfiguration;

public class Header extends AbstractHeader<MonetBox> {

	public Header(MonetBox box) {
		super(box);
	}

	@Override
	public void init() {
		super.init();
		MonetConfiguration configuration = box().configuration();
		appTitle.value(configuration.title());
		appDescription.value(configuration.description());
		// With no logo configured, the logo widget keeps whatever value it already had.
		if (configuration.logo() != null) logo.value(MonetBox.url(configuration.logo()));
	}
}
