// Stand-in for the Alexandria framework's Actionable (not served by any registry): how an action shows.
package io.mitenix.alexandria.ui.displays.components;

public interface Actionable {
	enum Mode {Button, Link, IconButton, MaterialIconButton, Toggle}
}
