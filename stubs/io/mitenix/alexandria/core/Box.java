// Stand-in for the Alexandria framework's Box (not served by any registry):
// a program's root object with an optional owner box and a start/stop lifecycle.
package io.mitenix.alexandria.core;

public abstract class Box {
	protected Box owner;

	public Box owner(Box owner) {
		this.owner = owner;
		return this;
	}

	public Box put(Object o) {
		return this;
	}

	public abstract Box start();

	public abstract void stop();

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
