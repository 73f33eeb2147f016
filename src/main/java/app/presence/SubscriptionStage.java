/*
 * Enumerates three subscription stages; the entries list is built from values().
 */
package app.presence;

public enum SubscriptionStage {
	NONE, FIRST, NOT_SUBSCRIBED;
	private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
