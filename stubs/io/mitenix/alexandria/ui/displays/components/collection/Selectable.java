// Stand-in for the Alexandria framework's Selectable (not served by any registry): a collection whose entries are selected.
package io.mitenix.alexandria.ui.displays.components.collection;

public interface Selectable {
}
