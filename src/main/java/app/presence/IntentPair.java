/*
 * Holds two pending intents together: one that opens the app and one that disconnects.
 */
package app.presence;

import android.app.PendingIntent;

public final class IntentPair {
	public final PendingIntent openApp;
	public final PendingIntent disconnect;

	public IntentPair(PendingIntent openApp, PendingIntent disconnect) {
		this.openApp = openApp;
		this.disconnect = disconnect;
	}
}
