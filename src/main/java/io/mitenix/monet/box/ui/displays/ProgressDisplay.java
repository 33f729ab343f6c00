/*
 * Display that holds a percent and a label and sends both as a ProgressInfo on refresh.
 */
package io.mitenix.monet.box.ui.displays;

import io.mitenix.alexandria.ui.displays.Display;
import io.mitenix.monet.box.MonetBox;
import io.mitenix.monet.box.schemas.ProgressInfo;
import io.mitenix.monet.box.ui.displays.notifiers.ProgressDisplayNotifier;

public class ProgressDisplay extends Display<ProgressDisplayNotifier, MonetBox> {
	private int value;
	private String label;

	public ProgressDisplay(MonetBox box) {
		super(box);
	}

	/**
	 * Only stores the values; nothing reaches the front end until refresh.
	 */
	public ProgressDisplay value(int percent, String label) {
		this.value = percent;
		this.label = label;
		return this;
	}

	@Override
	public void refresh() {
		// Before value is ever called, this sends 0 and a null label.
		super.refresh();
		notifier.refresh(new ProgressInfo().value(value).label(label));
	}
}
