/*
 * Base for box commands that return T. Callers set the public author and ts fields; author() falls
 * back to "Anonymous" when no author was set.
 */
package io.mitenix.monet.box.commands;

import io.mitenix.monet.box.MonetBox;

import java.time.Instant;

public abstract class Command<T> {

    public final MonetBox box;

    public String author;
    public Instant ts;

    private final static String OrigenEvento = "Interfaz de usuario";

    public Command(MonetBox box) {
        this.box = box;
    }

    public abstract T execute();

    protected String author() {
        return author != null ? author : "Anonymous";
    }
}
