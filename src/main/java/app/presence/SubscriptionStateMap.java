/*
 * Builds once, in the static initialiser, a table from SubscriptionStage ordinal to 1, 2 and 3 for
 * FIRST, NOT_SUBSCRIBED and NONE; each store is guarded, so a stage missing at run time leaves its
 * slot 0.
 */
package app.presence;

// Ordinal lookup for switches over SubscriptionStage.
public abstract class SubscriptionStateMap {

    public static final int[] STAGE_INDEX;

    static {
        int[] indices = new int[SubscriptionStage.values().length];
        try {
            indices[SubscriptionStage.FIRST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            indices[SubscriptionStage.NOT_SUBSCRIBED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            indices[SubscriptionStage.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        STAGE_INDEX = indices;
    }
}
