/*
 * Registers the REST routes for orders: the collection path takes GET and POST, and the :id path
 * takes GET, PUT and DELETE. Each request builds a new OrderActions action, hands it the box and
 * the request context, runs it and writes its result as JSON.
 */
package io.mitenix.monet.box;

import io.mitenix.alexandria.Json;
import io.mitenix.alexandria.exceptions.AlexandriaException;
import io.mitenix.alexandria.http.AlexandriaSpark;
import io.mitenix.alexandria.http.spark.SparkContext;
import io.mitenix.monet.box.actions.OrderActions;

public class OrdersApiService {

	public static void setup(AlexandriaSpark spark, MonetBox box) {
		spark.route("/api/v1/orders")
				.get(context -> execute(new OrderActions.GetOrders(), box, context))
				.post(context -> execute(new OrderActions.PostOrder(), box, context));
		spark.route("/api/v1/orders/:id")
				.get(context -> execute(new OrderActions.GetOrder(), box, context))
				.put(context -> execute(new OrderActions.PutOrder(), box, context))
				.delete(context -> execute(new OrderActions.DeleteOrder(), box, context));
	}

	private static void execute(OrderActions.OrderAction action, MonetBox box, SparkContext context) throws AlexandriaException {
		// Each lambda call creates its own action, so concurrent requests never share these
		// fields.
		action.box = box;
		action.context = context;
		context.write(Json.toString(action.execute()), "application/json");
	}
}
