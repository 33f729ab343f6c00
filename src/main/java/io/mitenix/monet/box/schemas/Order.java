/*
 * Serializable holder for one order: id, code, input and properties text, plus creation, schedule
 * and due instants. These are the same seven values as the columns of the orders table. Every
 * field starts null. Each no-argument accessor reads its field, and the one-argument form of the
 * same name sets it and returns this, so calls chain, as in new Order().id(x).code(y).
 */
package io.mitenix.monet.box.schemas;

import java.io.Serializable;
import java.time.Instant;

public class Order implements Serializable {

    private String id;
    private String code;
    private String input;
    private String properties;
    private Instant createDate;
    private Instant scheduleDate;
    private Instant dueDate;

    public String id() {
        return id;
    }

    public String code() {
        return code;
    }

    public String input() {
        return input;
    }

    public String properties() {
        return properties;
    }

    public Instant createDate() {
        return createDate;
    }


    public Instant scheduleDate() {
        return scheduleDate;
    }

    public Instant dueDate() {
        return dueDate;
    }

    /**
     * No setter validates its argument; any value, null included, is stored as given.
     */
    public Order id(String id) {
        this.id = id;
        return this;
    }

    public Order code(String code) {
        this.code = code;
        return this;
    }

    public Order input(String input) {
        this.input = input;
        return this;
    }

    public Order properties(String properties) {
        this.properties = properties;
        return this;
    }

    public Order createDate(Instant createDate) {
        this.createDate = createDate;
        return this;
    }

    public Order scheduleDate(Instant scheduleDate) {
        this.scheduleDate = scheduleDate;
        return this;
    }

    public Order dueDate(Instant dueDate) {
        this.dueDate = dueDate;
        return this;
    }
}
