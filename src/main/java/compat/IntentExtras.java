package compat;

import android.content.Intent;

public abstract class IntentExtras {
    /**
     * The typed form of getParcelableExtra(EXTRA_INTENT), API 33 and later.
     */
    public static Intent getParcelableIntent(Intent intent) {
        return intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }
}
