// Stand-in for the Alexandria framework's display events (not served by any registry):
// what happened to a display (executed, shown, hidden, uploading, ...).
package io.mitenix.alexandria.ui.displays.events;

public class Event {
}
