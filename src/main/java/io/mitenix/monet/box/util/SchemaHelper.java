/*
 * Copies an engine order's identity, input, properties and create, schedule and due dates into a
 * new schema order for output.
 */
package io.mitenix.monet.box.util;

import io.mitenix.monet.box.schemas.Order;

public class SchemaHelper {
    public static Order schemaOf(io.mitenix.monet.engine.Order order) {
        Order result = new Order();
        result.id(order.id());
        result.code(order.code());
        result.input(order.input());
        result.properties(order.properties());
        result.createDate(order.createDate());
        result.scheduleDate(order.scheduleDate());
        result.dueDate(order.dueDate());
        return result;
    }
}
