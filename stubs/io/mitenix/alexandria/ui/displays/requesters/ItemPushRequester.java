// Stand-in for the Alexandria framework's ItemPushRequester (not served by any registry): see DisplayPushRequester.
package io.mitenix.alexandria.ui.displays.requesters;

public class ItemPushRequester extends DisplayPushRequester {
}
