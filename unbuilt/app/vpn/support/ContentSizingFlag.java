/*
 * Reads a boolean flag from the application's manifest meta-data, answering false whenever it
 * cannot be found.
 */
package app.vpn.support;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public abstract class ContentSizingFlag {
    public static boolean isContentSizingEnabled(Context context) {
        ApplicationInfo applicationInfo;
        // The lookup uses the application context's own package name, so any context of the app
        // gives the same answer.
        Context applicationContext = context.getApplicationContext();
        Bundle bundle = null;
        try {
            applicationInfo = applicationContext.getPackageManager().getApplicationInfo(applicationContext.getPackageName(), 128);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is logged and then treated as having no meta-data.
            Log.e("ContentSizingFlag", "Could not get metadata", e);
            applicationInfo = null;
        }
        if (applicationInfo != null) {
            bundle = applicationInfo.metaData;
        }
        // A missing bundle or a missing key both yield false.
        return bundle != null && bundle.getBoolean("io.flutter.embedding.android.EnableContentSizing", false);
    }
}
