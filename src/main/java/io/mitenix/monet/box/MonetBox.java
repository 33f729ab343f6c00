/*
 * Wires the Monet box together. The constructor derives the directory layout from the configured
 * home, and beforeStart loads order types from the definitions file, opens the orders database and
 * builds the OrderApi on it. orderApi returns null until beforeStart has run, and beforeStop
 * closes the database, so start must come before stop. Commands come from a factory that holds
 * this box.
 */
package io.mitenix.monet.box;

import io.mitenix.alexandria.core.Box;
import io.mitenix.alexandria.ui.services.AuthService;
import io.mitenix.monet.box.commands.Commands;
import io.mitenix.monet.box.commands.CommandsFactory;
import io.mitenix.monet.box.orders.OrdersDatabase;
import io.mitenix.monet.box.workreports.WorkReportInfoProvider;
import io.mitenix.monet.engine.OrderTypes;

import java.net.URL;

public class MonetBox extends AbstractBox {
	private final Archetype archetype;
	private final CommandsFactory commandsFactory;
	private WorkReportGenerator workReportGenerator;
	private OrdersDatabase ordersDatabase;
	private OrderApi orderApi;

	public MonetBox(String[] args) {
		super(args);
		this.archetype = new Archetype(configuration.home());
		this.commandsFactory = new CommandsFactory(this);
	}

	public Archetype archetype() {
		return archetype;
	}

	@Override
	public Box put(Object o) {
		// A WorkReportGenerator put into the box also becomes the one workReportGenerator returns;
		// the last one put wins, and every object still reaches the base put.
		if (o instanceof WorkReportGenerator generator) this.workReportGenerator = generator;
		return super.put(o);
	}

	@Override
	public void beforeStart() {
		OrderTypes.init(archetype.definitions().orderTypesFile());
		this.ordersDatabase = new OrdersDatabase(archetype.repository().ordersDatabase());
		this.orderApi = new OrderApi(ordersDatabase, archetype);
	}

	@Override
	public void afterStart() {
	}

	@Override
	public void beforeStop() {
		ordersDatabase.close();
	}

	@Override
	public void afterStop() {
	}

	/**
	 * Null until a generator has been put.
	 */
	public WorkReportGenerator workReportGenerator() {
		return workReportGenerator;
	}

	/**
	 * Builds a new provider on each call; nothing is cached.
	 */
	public WorkReportInfoProvider workReportInfoProvider() {
		return new WorkReportInfoProvider();
	}

	public OrderApi orderApi() {
		return orderApi;
	}

	public <T extends Commands> T commands(Class<T> clazz) {
		return commandsFactory.command(clazz);
	}

	public void commitDatabases() {
		ordersDatabase.commit();
	}

	@Override
	protected AuthService authService(URL federationUrl) {
		return new AuthService(federationUrl);
	}
}
