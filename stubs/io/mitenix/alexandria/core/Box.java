// Stand-in for the Alexandria framework's Box (not served by any registry):
// a program's root object with an optional owner box and the hooks of its start and stop.
package io.mitenix.alexandria.core;

public abstract class Box {
	protected Box owner;

	public void beforeStart() {
	}

	public void startServices() {
	}

	public void afterStart() {
	}

	public void beforeStop() {
	}

	public void stopServices() {
	}

	public void afterStop() {
	}
}
