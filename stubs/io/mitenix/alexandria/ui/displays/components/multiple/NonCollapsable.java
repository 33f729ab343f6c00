// Stand-in for the Alexandria framework's NonCollapsable (not served by any registry): a Multiple always shown open.
package io.mitenix.alexandria.ui.displays.components.multiple;

import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.ui.displays.Display;

public interface NonCollapsable<B extends Box, C extends Display<?, ?>, T> {
}
