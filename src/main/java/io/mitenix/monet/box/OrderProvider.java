/*
 * Defines the checks for whether an order can be resolved by a given author, hooks before and
 * after resolution, and the work report file it yields.
 */
package io.mitenix.monet.box;

import io.mitenix.monet.engine.Order;
import io.mitenix.monet.engine.edition.Form;

import java.io.File;

public interface OrderProvider {

    boolean canResolve(Order order, Form form, String author);

    boolean onBeforeResolve(Order order, Form form, String author);

    boolean onAfterResolve(Order order, Form form, String author);

    File workReport(Order order, Form form, String author);
}
