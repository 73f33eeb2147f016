package app.presence;

/**
 * Declaration order fixes ordinal(), values() and $ENTRIES order.
 */
public enum SubscriptionStage {
	NONE, FIRST, NOT_SUBSCRIBED;
	private static final Q2.a_2 $ENTRIES = new Q2.b_2(values());
}
