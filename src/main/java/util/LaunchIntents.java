package util;

import android.content.Context;
import android.content.Intent;

import com.quavirex.neon_wg_client.MainActivity;

public abstract class LaunchIntents {
    /**
     * Opens MainActivity from outside an activity (the tile); tileToggle asks it to toggle the
     * tunnel once it is up.
     */
    public static Intent forMainActivity(Context context) {
        return new Intent(context, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("tileToggle", true);
    }
}
