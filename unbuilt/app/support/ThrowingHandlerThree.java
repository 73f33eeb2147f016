/*
 * Supplies a shared Handler whose handle throws HandlerRegistry.unexpected(state) on every call,
 * ignoring the event. Class initialization registers three Event.class bindings, numbered 1 to 3,
 * with Delivery.DEFAULT.
 */
package app.support;

import events.Handler;
import support.StringFormats;

public final class ThrowingHandlerThree
implements Handler {
    public static final ThrowingHandlerThree INSTANCE = new ThrowingHandlerThree();

    @Override
    public void handle(Object state, Object event) {
        throw HandlerRegistry.unexpected(state);
    }

    static {
        // This block runs once, when the class is first initialized.
        Class<Event> firstType = Event.class;
        Delivery firstDelivery = Delivery.DEFAULT;
        HandlerRegistry.register(StringFormats.bind(firstType, new Binding(1, firstDelivery)));
        Class<Event> secondType = Event.class;
        Delivery secondDelivery = Delivery.DEFAULT;
        HandlerRegistry.register(StringFormats.bind(secondType, new Binding(2, secondDelivery)));
        Class<Event> thirdType = Event.class;
        Delivery thirdDelivery = Delivery.DEFAULT;
        HandlerRegistry.register(StringFormats.bind(thirdType, new Binding(3, thirdDelivery)));
    }
}
