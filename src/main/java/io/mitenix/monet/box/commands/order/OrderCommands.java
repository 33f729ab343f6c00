/*
 * Exposes order operations to callers. Each call builds a new ResolveOrderCommand through setup
 * with the author, fills in order, form, language and environment, and runs it.
 */
package io.mitenix.monet.box.commands.order;

import io.mitenix.monet.box.MonetBox;
import io.mitenix.monet.box.commands.Commands;
import io.mitenix.monet.engine.Order;
import io.mitenix.monet.engine.edition.Form;

import java.io.File;

public class OrderCommands extends Commands {

	public OrderCommands(MonetBox box) {
		super(box);
	}

	/**
	 * Every order is reported visible, whoever the author is.
	 */
	public boolean isVisible(Order order, String author) {
		return true;
	}

	public boolean canResolve(Order order, Form form, String author) {
		return ResolveOrderCommand.canExecute(box, order, form, author);
	}

	/**
	 * Always uses the test environment and only generates the report. Unlike resolve, it does not
	 * package files, notify the order API or delete the order.
	 */
	public File preview(Order order, Form form, String language, String author) {
		ResolveOrderCommand command = setup(new ResolveOrderCommand(box), author);
		command.order = order;
		command.testEnvironment = true;
		command.language = language;
		command.form = form;
		return command.executePreview();
	}

	public File resolve(Order order, Form form, boolean testEnvironment, String language, String author) {
		ResolveOrderCommand command = setup(new ResolveOrderCommand(box), author);
		command.order = order;
		command.testEnvironment = testEnvironment;
		command.language = language;
		command.form = form;
		return command.execute();
	}
	
}
