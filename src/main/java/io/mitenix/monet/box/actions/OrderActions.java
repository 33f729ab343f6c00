package io.mitenix.monet.box.actions;

import io.mitenix.alexandria.Json;
import io.mitenix.alexandria.exceptions.AlexandriaException;
import io.mitenix.alexandria.exceptions.NotFound;
import io.mitenix.monet.box.MonetBox;
import io.mitenix.monet.box.schemas.Order;
import io.mitenix.monet.box.util.SchemaHelper;

import java.time.Instant;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

public class OrderActions {

	public static abstract class OrderAction extends MonetAction {
		public MonetBox box;

		public abstract Object execute() throws AlexandriaException;

		protected Order body() throws AlexandriaException {
			try {
				// A null or unparsable body goes to onMalformedRequest. The null return is reached
				// only if that call does not throw.
				return Objects.requireNonNull(Json.fromString(context.body(), Order.class));
			} catch (RuntimeException e) {
				onMalformedRequest(e);
				return null;
			}
		}

		/**
		 * An unknown id answers NotFound instead of returning null.
		 */
		protected io.mitenix.monet.engine.Order stored() throws NotFound {
			io.mitenix.monet.engine.Order result = box.orderApi().order(context.pathParameter("id"));
			if (result == null) throw new NotFound("Order " + context.pathParameter("id") + " not found");
			return result;
		}

		/**
		 * id, code and createDate come from the caller, not from the body, so PUT keeps the stored
		 * identity and creation date.
		 */
		protected static io.mitenix.monet.engine.Order orderOf(String id, String code, Instant createDate, Order schema) {
			return new io.mitenix.monet.engine.Order(id, code).input(schema.input()).properties(schema.properties())
					.createDate(createDate).scheduleDate(schema.scheduleDate()).dueDate(schema.dueDate());
		}
	}

	public static class PostOrder extends OrderAction {
		public Order execute() throws AlexandriaException {
			Order order = body();
			// The body's id is kept if it is given, else a random UUID is used; createDate is
			// always set here.
			io.mitenix.monet.engine.Order result = orderOf(order.id() != null ? order.id() : UUID.randomUUID().toString(), order.code(), Instant.now(), order);
			box.orderApi().add(result);
			// Read back, so the answer shows what the database holds.
			return SchemaHelper.schemaOf(box.orderApi().order(result.id()));
		}
	}

	public static class GetOrders extends OrderAction {
		public List<Order> execute() {
			return box.orderApi().orders().stream().map(SchemaHelper::schemaOf).collect(Collectors.toList());
		}
	}

	public static class GetOrder extends OrderAction {
		public Order execute() throws AlexandriaException {
			return SchemaHelper.schemaOf(stored());
		}
	}

	public static class PutOrder extends OrderAction {
		public Order execute() throws AlexandriaException {
			// stored() runs first, so an unknown id fails before the body is read.
			io.mitenix.monet.engine.Order stored = stored();
			box.orderApi().update(orderOf(stored.id(), stored.code(), stored.createDate(), body()));
			return SchemaHelper.schemaOf(box.orderApi().order(stored.id()));
		}
	}

	public static class DeleteOrder extends OrderAction {
		public Order execute() throws AlexandriaException {
			io.mitenix.monet.engine.Order stored = stored();
			box.orderApi().delete(stored);
			// Answers with the order as it was before deletion.
			return SchemaHelper.schemaOf(stored);
		}
	}
}
