/*
 * Base for command groups bound to a box; setup stamps a command with its author and the current
 * instant and returns the same command for chaining.
 */
package io.mitenix.monet.box.commands;

import io.mitenix.monet.box.MonetBox;

import java.time.Instant;

public abstract class Commands {
	protected final MonetBox box;

	public Commands(MonetBox box) {
		this.box = box;
	}

	protected <C extends Command<?>> C setup(C command, String author) {
		command.author = author;
		command.ts = Instant.now();
		return command;
	}
}
