/*
 * Builds a two-sided header: a brand side with a logo image plus an app title and description, and
 * an actions side with an apps directory and a user component. Each container creates and
 * registers its children in init when the field is still null, with every component owned by the
 * outer header. The header's init then copies the nested references into its flat public fields,
 * each guarded by its parent's null check, so subclasses can set the title or user without walking
 * the tree. Remove unregisters the content block, and each block's unregister cascades to its
 * children.
 */
package io.mitenix.monet.box.ui.displays.templates;

import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.ui.displays.components.AppDirectory;
import io.mitenix.alexandria.ui.displays.components.Block;
import io.mitenix.alexandria.ui.displays.components.Image;
import io.mitenix.alexandria.ui.displays.components.Template;
import io.mitenix.alexandria.ui.displays.components.Text;
import io.mitenix.alexandria.ui.displays.components.User;
import io.mitenix.alexandria.ui.displays.notifiers.AppDirectoryNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.BlockNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.ImageNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.TemplateNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.TextNotifier;
import io.mitenix.alexandria.ui.displays.notifiers.UserNotifier;
import io.mitenix.monet.box.MonetBox;

public abstract class AbstractHeader<B extends Box> extends Template<TemplateNotifier, Void, B> {
	public AbstractHeader<B>.Content content;
	public AbstractHeader<MonetBox>.Content.BrandBlock brandBlock;
	public AbstractHeader<MonetBox>.Content.BrandBlock.Logo logo;
	public AbstractHeader<MonetBox>.Content.BrandBlock.AppInfoBlock appInfoBlock;
	public AbstractHeader<MonetBox>.Content.BrandBlock.AppInfoBlock.AppTitle appTitle;
	public AbstractHeader<MonetBox>.Content.BrandBlock.AppInfoBlock.AppDescription appDescription;
	public AbstractHeader<MonetBox>.Content.ActionsBlock actionsBlock;
	public AbstractHeader<MonetBox>.Content.ActionsBlock.AppDirectoryBlock appDirectoryBlock;
	public AbstractHeader<MonetBox>.Content.ActionsBlock.AppDirectoryBlock.AppsDirectory appsDirectory;
	public AbstractHeader<MonetBox>.Content.ActionsBlock.UserInfo userInfo;

	public AbstractHeader(B box) {
		super(box);
		// Every header instance gets the same fixed id.
		this.id("header");
	}

	@Override
	public void init() {
		super.init();
		// The content block is created only when no subclass set one; the cast restores the
		// generic type dropped by the raw inner-class construction.
		if (this.content == null) this.content = register((AbstractHeader<B>.Content) new AbstractHeader.Content(box()).id("a1956073190").owner(this));
		// These copies follow the tree in order, brand side first and then actions side, and each
		// reads through content, so it only works when content and the intermediate block are
		// non-null.
		if (this.content != null) this.brandBlock = this.content.brandBlock;
		// logo and appInfoBlock both depend on brandBlock alone; appTitle and appDescription
		// additionally need appInfoBlock to be set.
		if (this.brandBlock != null) this.logo = this.content.brandBlock.logo;
		if (this.brandBlock != null) this.appInfoBlock = this.content.brandBlock.appInfoBlock;
		if (this.appInfoBlock != null) this.appTitle = this.content.brandBlock.appInfoBlock.appTitle;
		if (this.appInfoBlock != null) this.appDescription = this.content.brandBlock.appInfoBlock.appDescription;
		if (this.content != null) this.actionsBlock = this.content.actionsBlock;
		// The apps directory needs two levels present, actionsBlock and appDirectoryBlock, while
		// userInfo hangs directly off actionsBlock.
		if (this.actionsBlock != null) this.appDirectoryBlock = this.content.actionsBlock.appDirectoryBlock;
		if (this.appDirectoryBlock != null) this.appsDirectory = this.content.actionsBlock.appDirectoryBlock.appsDirectory;
		if (this.actionsBlock != null) this.userInfo = this.content.actionsBlock.userInfo;
	}

	@Override
	public void remove() {
		super.remove();
		// A single unregister on content tears down both sides, because each block's unregister
		// calls its children's.
		if (this.content != null) this.content.unregister();
	}

	public class Content extends Block<BlockNotifier, B> {
		public AbstractHeader<MonetBox>.Content.BrandBlock brandBlock;
		public AbstractHeader<MonetBox>.Content.ActionsBlock actionsBlock;

		public Content(B box) {
			super(box);
		}

		@Override
		public void init() {
			super.init();
			// Both sides are owned by the outer header instance rather than by this block, so
			// every component in the tree reports the same owner.
			if (this.brandBlock == null) this.brandBlock = register((AbstractHeader<MonetBox>.Content.BrandBlock) new AbstractHeader.Content.BrandBlock(box()).id("a1678295326").owner(AbstractHeader.this));
			if (this.actionsBlock == null) this.actionsBlock = register((AbstractHeader<MonetBox>.Content.ActionsBlock) new AbstractHeader.Content.ActionsBlock(box()).id("a1487023361").owner(AbstractHeader.this));
		}

		@Override
		public void unregister() {
			// The block unregisters itself first and then each side; the null guards cover a block
			// whose init never ran.
			super.unregister();
			if (this.brandBlock != null) this.brandBlock.unregister();
			if (this.actionsBlock != null) this.actionsBlock.unregister();
		}

		public class BrandBlock extends Block<BlockNotifier, B> {
			public AbstractHeader<MonetBox>.Content.BrandBlock.Logo logo;
			public AbstractHeader<MonetBox>.Content.BrandBlock.AppInfoBlock appInfoBlock;

			public BrandBlock(B box) {
				super(box);
			}

			@Override
			public void init() {
				super.init();
				// The logo is registered before the info block, so it comes first among the brand
				// side's registered children.
				if (this.logo == null) this.logo = register((AbstractHeader<MonetBox>.Content.BrandBlock.Logo) new AbstractHeader.Content.BrandBlock.Logo(box()).id("a1306346859").owner(AbstractHeader.this));
				if (this.appInfoBlock == null) this.appInfoBlock = register((AbstractHeader<MonetBox>.Content.BrandBlock.AppInfoBlock) new AbstractHeader.Content.BrandBlock.AppInfoBlock(box()).id("a156860370").owner(AbstractHeader.this));
			}

			@Override
			public void unregister() {
				// Logo and info block are unregistered in the same order they were created.
				super.unregister();
				if (this.logo != null) this.logo.unregister();
				if (this.appInfoBlock != null) this.appInfoBlock.unregister();
			}

			public class Logo extends Image<ImageNotifier, B> {
				public Logo(B box) {
					super(box);
					// The image value is the URL of the classpath resource /logo.jpeg, resolved
					// from the root through AbstractHeader's class loader; getResource returns
					// null if the file is missing, leaving the image empty.
					this._value(AbstractHeader.class.getResource("/logo.jpeg"));
				}

				@Override
				public void init() {
					super.init();
				}

				@Override
				public void unregister() {
					super.unregister();
				}
			}

			public class AppInfoBlock extends Block<BlockNotifier, B> {
				public AbstractHeader<MonetBox>.Content.BrandBlock.AppInfoBlock.AppTitle appTitle;
				public AbstractHeader<MonetBox>.Content.BrandBlock.AppInfoBlock.AppDescription appDescription;

				public AppInfoBlock(B box) {
					super(box);
				}

				@Override
				public void init() {
					super.init();
					// Title and description are plain texts with no initial value, filled by
					// callers through the header's appTitle and appDescription fields.
					if (this.appTitle == null) this.appTitle = register((AbstractHeader<MonetBox>.Content.BrandBlock.AppInfoBlock.AppTitle) new AbstractHeader.Content.BrandBlock.AppInfoBlock.AppTitle(box()).id("a_1181925292").owner(AbstractHeader.this));
					if (this.appDescription == null) this.appDescription = register((AbstractHeader<MonetBox>.Content.BrandBlock.AppInfoBlock.AppDescription) new AbstractHeader.Content.BrandBlock.AppInfoBlock.AppDescription(box()).id("a_1798884104").owner(AbstractHeader.this));
				}

				@Override
				public void unregister() {
					super.unregister();
					// Each text is unregistered only if init created it.
					if (this.appTitle != null) this.appTitle.unregister();
					if (this.appDescription != null) this.appDescription.unregister();
				}

				public class AppTitle extends Text<TextNotifier, B> {
					public AppTitle(B box) {
						super(box);
					}

					@Override
					public void init() {
						super.init();
					}

					@Override
					public void unregister() {
						super.unregister();
					}
				}

				public class AppDescription extends Text<TextNotifier, B> {
					public AppDescription(B box) {
						super(box);
					}

					@Override
					public void init() {
						super.init();
					}

					@Override
					public void unregister() {
						super.unregister();
					}
				}
			}
		}

		public class ActionsBlock extends Block<BlockNotifier, B> {
			public AbstractHeader<MonetBox>.Content.ActionsBlock.AppDirectoryBlock appDirectoryBlock;
			public AbstractHeader<MonetBox>.Content.ActionsBlock.UserInfo userInfo;

			public ActionsBlock(B box) {
				super(box);
			}

			@Override
			public void init() {
				super.init();
				// The directory wrapper block comes before the user component, so it is registered
				// first on the actions side.
				if (this.appDirectoryBlock == null) this.appDirectoryBlock = register((AbstractHeader<MonetBox>.Content.ActionsBlock.AppDirectoryBlock) new AbstractHeader.Content.ActionsBlock.AppDirectoryBlock(box()).id("a66784870").owner(AbstractHeader.this));
				if (this.userInfo == null) this.userInfo = register((AbstractHeader<MonetBox>.Content.ActionsBlock.UserInfo) new AbstractHeader.Content.ActionsBlock.UserInfo(box()).id("a_2022325836").owner(AbstractHeader.this));
			}

			@Override
			public void unregister() {
				super.unregister();
				// Both children are released here, so nothing on the actions side stays registered
				// after the header is removed.
				if (this.appDirectoryBlock != null) this.appDirectoryBlock.unregister();
				if (this.userInfo != null) this.userInfo.unregister();
			}

			public class AppDirectoryBlock extends Block<BlockNotifier, B> {
				public AbstractHeader<MonetBox>.Content.ActionsBlock.AppDirectoryBlock.AppsDirectory appsDirectory;

				public AppDirectoryBlock(B box) {
					super(box);
				}

				@Override
				public void init() {
					super.init();
					// The directory component is built and owned like the others, with the header
					// instance as its owner.
					if (this.appsDirectory == null) this.appsDirectory = register((AbstractHeader<MonetBox>.Content.ActionsBlock.AppDirectoryBlock.AppsDirectory) new AbstractHeader.Content.ActionsBlock.AppDirectoryBlock.AppsDirectory(box()).id("a1807796738").owner(AbstractHeader.this));
				}

				@Override
				public void unregister() {
					super.unregister();
					if (this.appsDirectory != null) this.appsDirectory.unregister();
				}

				public class AppsDirectory extends AppDirectory<AppDirectoryNotifier, B> {
					public AppsDirectory(B box) {
						super(box);
						// The directory starts with the icon name Apps.
						this._icon("Apps");
					}

					@Override
					public void init() {
						super.init();
					}

					@Override
					public void unregister() {
						super.unregister();
					}
				}
			}

			public class UserInfo extends User<UserNotifier, B> {
				public UserInfo(B box) {
					super(box);
					// The user component starts with the colour grey.
					this._color("grey");
				}

				@Override
				public void init() {
					super.init();
				}

				@Override
				public void unregister() {
					super.unregister();
				}
			}
		}
	}
}
