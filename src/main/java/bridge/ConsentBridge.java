package bridge;

import android.app.Activity;

/**
 * Asks for VPN consent from the activity; the pending reply is completed by
 * MainActivity.onActivityResult (request 3079).
 */
public final class ConsentBridge {
    public final Activity activity;
    public volatile Object pendingResult;

    public ConsentBridge(Activity activity) {
        this.activity = activity;
    }
}
