/*
 * Passes order reads, adds, updates and deletes straight to OrdersDatabase, and keeps a copy of a
 * finished order's report file in the repository.
 */
package io.mitenix.monet.box;

import io.mitenix.alexandria.logger.Logger;
import io.mitenix.monet.box.orders.OrdersDatabase;
import io.mitenix.monet.engine.Order;
import io.mitenix.monet.engine.WorkReport;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

public class OrderApi {
	private final OrdersDatabase database;
	private final Archetype archetype;

	public OrderApi(OrdersDatabase database, Archetype archetype) {
		this.database = database;
		this.archetype = archetype;
	}

	public List<Order> orders() {
		return database.getAll();
	}

	public Order order(String id) {
		return database.get(id);
	}

	public void add(Order order) {
		database.add(order);
	}

	public void update(Order order) {
		database.update(order);
	}

	/**
	 * Deletion goes by the order's id alone.
	 */
	public void delete(Order order) {
		database.delete(order.id());
	}

	// A finished order's report stays in repository/workreports/
	public void orderFinished(Order order, WorkReport report, File file) {
		// An order finished without a report file leaves nothing to copy.
		if (file == null) return;
		File target = new File(archetype.repository().workReportsDirectory(), file.getName());
		try {
			// A report of the same name is replaced. If the file already sits in that folder,
			// Files.copy sees source and target as the same file and returns without copying.
			// Failures are logged and not rethrown to the caller.
			Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			Logger.error(e);
		}
	}
}
