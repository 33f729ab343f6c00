/*
 * Builds the app's top-level template from a header, a home block holding the order types template
 * and an order block holding the order template. init registers each child only while its field is
 * empty and mirrors each block's inner stamp into a top-level field. remove unregisters the three
 * children, and each block's unregister also unregisters its stamp. The header and both stamps are
 * built with box() cast to MonetBox, so the box must be a MonetBox.
 */
package io.mitenix.monet.box.ui.displays.templates;

import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.ui.displays.components.Block;
import io.mitenix.alexandria.ui.displays.components.Template;
import io.mitenix.alexandria.ui.displays.notifiers.BlockNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.TemplateNotifier;
import io.mitenix.monet.box.MonetBox;

public abstract class AbstractAppTemplate<B extends Box> extends Template<TemplateNotifier, Void, B> {
	public Header header;
	public AbstractAppTemplate<B>.HomeBlock homeBlock;
	public OrderTypesTemplate orderTypesStamp;
	public AbstractAppTemplate<B>.OrderBlock orderBlock;
	public OrderTemplate orderStamp;

	public AbstractAppTemplate(B box) {
		super(box);
		id("appTemplate");
	}

	@Override
	public void init() {
		super.init();
		if (header == null) header = register(new Header((MonetBox) box()).<Header>id("a_1221338270").owner(this));
		if (homeBlock == null) homeBlock = register(new HomeBlock(box()).<HomeBlock>id("a2118426364").owner(this));
		// The mirror copies the block's stamp reference as it stands at this point.
		if (homeBlock != null) orderTypesStamp = homeBlock.orderTypesStamp;
		if (orderBlock == null) orderBlock = register(new OrderBlock(box()).<OrderBlock>id("a_1706226871").owner(this));
		if (orderBlock != null) orderStamp = orderBlock.orderStamp;
	}

	@Override
	public void remove() {
		super.remove();
		if (header != null) header.unregister();
		if (homeBlock != null) homeBlock.unregister();
		if (orderBlock != null) orderBlock.unregister();
	}

	public class HomeBlock extends Block<BlockNotifier, B> {
		public OrderTypesTemplate orderTypesStamp;

		public HomeBlock(B box) {
			super(box);
		}

		@Override
		public void init() {
			super.init();
			// The stamp's owner is the enclosing app template, not this block.
			if (orderTypesStamp == null) orderTypesStamp = register(new OrderTypesTemplate((MonetBox) box()).<OrderTypesTemplate>id("a1383392093").owner(AbstractAppTemplate.this));
		}

		@Override
		public void unregister() {
			// The block unregisters itself before its stamp, as the order block does too.
			super.unregister();
			if (orderTypesStamp != null) orderTypesStamp.unregister();
		}
	}

	public class OrderBlock extends Block<BlockNotifier, B> {
		public OrderTemplate orderStamp;

		public OrderBlock(B box) {
			super(box);
		}

		@Override
		public void init() {
			super.init();
			if (orderStamp == null) orderStamp = register(new OrderTemplate((MonetBox) box()).<OrderTemplate>id("a_427960931").owner(AbstractAppTemplate.this));
		}

		@Override
		public void unregister() {
			super.unregister();
			if (orderStamp != null) orderStamp.unregister();
		}
	}
}
