// Stand-in for the Alexandria framework's TemplatePushRequester (not served by any registry): see DisplayPushRequester.
package io.mitenix.alexandria.ui.displays.requesters;

public class TemplatePushRequester extends DisplayPushRequester {
}
