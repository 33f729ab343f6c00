/*
 * Hands out command groups by class, each a new instance bound to this factory's box.
 */
package io.mitenix.monet.box.commands;

import io.mitenix.monet.box.MonetBox;
import io.mitenix.monet.box.commands.order.OrderCommands;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class CommandsFactory {

    private final MonetBox box;
    /**
     * Static and shared by every factory. Each constructor puts the same entries again, so they
     * are overwritten, not added.
     */
    private static Map<Class<? extends Commands>, Function<MonetBox, ? extends Commands>> builder = new HashMap<>();

    public CommandsFactory(MonetBox box) {
        this.box = box;
        buildCommands();
    }

    private void buildCommands() {
        builder.put(OrderCommands.class, OrderCommands::new);
    }

    /**
     * A class that was never registered makes get return null, and apply then throws
     * NullPointerException. The cast is unchecked.
     */
    public <T extends Commands> T command(Class<T> clazz) {
        return (T) builder.get(clazz).apply(box);
    }

}
