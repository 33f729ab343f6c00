/*
 * Display that holds an order, form, field and attachment file, set through chained setters, and
 * on refresh sends the attachment to the front end through its notifier.
 */
package io.mitenix.monet.box.ui.displays;

import io.mitenix.alexandria.ui.displays.Display;
import io.mitenix.monet.box.MonetBox;
import io.mitenix.monet.box.ui.displays.notifiers.AttachmentRendererNotifier;
import io.mitenix.monet.engine.Order;
import io.mitenix.monet.engine.edition.Field;
import io.mitenix.monet.engine.edition.Form;

import java.io.File;

public class AttachmentRenderer extends Display<AttachmentRendererNotifier, MonetBox> {
	private Order order;
	private Form form;
	private Field field;
	private File attachment;

	public AttachmentRenderer(MonetBox box) {
		super(box);
	}

	public AttachmentRenderer order(Order order) {
		this.order = order;
		return this;
	}

	public AttachmentRenderer form(Form form) {
		this.form = form;
		return this;
	}

	public AttachmentRenderer field(Field field) {
		this.field = field;
		return this;
	}

	public AttachmentRenderer attachment(File attachment) {
		this.attachment = attachment;
		return this;
	}

	@Override
	public void refresh() {
		// Base refresh runs first; then the notifier sends the attachment last set, or null if
		// none was set.
		super.refresh();
		notifier.refresh(attachment);
	}
}
