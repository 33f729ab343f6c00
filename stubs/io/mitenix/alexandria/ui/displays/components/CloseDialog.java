// Stand-in for the Alexandria framework's CloseDialog (not served by any registry):
// an action that closes the dialog it is bound to.
package io.mitenix.alexandria.ui.displays.components;

import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.ui.displays.notifiers.Notifier;

public class CloseDialog<DN extends Notifier, B extends Box> extends Action<DN, B> {
	private Dialog<?, ?> dialog;

	public CloseDialog(B box) {
		super(box);
	}

	public void bindTo(Dialog<?, ?> dialog) {
		this.dialog = dialog;
	}

	@Override
	public void execute() {
		dialog.close();
		super.execute();
	}
}
