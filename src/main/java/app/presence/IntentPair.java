package app.presence;

import android.app.PendingIntent;

/**
 * Carries two PendingIntents as one value. Neither is checked for null.
 */
public final class IntentPair {
	public final PendingIntent firstIntent;
	public final PendingIntent secondIntent;

	public IntentPair(PendingIntent firstIntent, PendingIntent secondIntent) {
		this.firstIntent = firstIntent;
		this.secondIntent = secondIntent;
	}
}
