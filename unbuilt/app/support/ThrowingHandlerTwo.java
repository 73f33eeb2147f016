/*
 * Shared Handler that always throws HandlerRegistry.unexpected(state) and ignores the event; class
 * initialization registers a single Event.class binding, numbered 1, with Delivery.DEFAULT.
 */
package app.support;

import events.Handler;
import support.StringFormats;

public final class ThrowingHandlerTwo
implements Handler {
    public static final ThrowingHandlerTwo INSTANCE = new ThrowingHandlerTwo();

    @Override
    public void handle(Object state, Object event) {
        throw HandlerRegistry.unexpected(state);
    }

    static {
        Class<Event> firstType = Event.class;
        Delivery firstDelivery = Delivery.DEFAULT;
        HandlerRegistry.register(StringFormats.bind(firstType, new Binding(1, firstDelivery)));
    }
}
