/*
 * Reads a boolean from the application's manifest meta-data, and gives false when the package
 * lookup fails or the application has no meta-data bundle.
 */
package app.support;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.util.Log;

public abstract class ContentSizingFlags {
    public static boolean isContentSizingEnabled(Context context) {
        // The application context's own package name is what gets looked up, whatever kind of
        // context is passed in.
        Context applicationContext = context.getApplicationContext();
        BaseBundle metaData;
        try {
            metaData = applicationContext.getPackageManager().getApplicationInfo(
                    applicationContext.getPackageName(),
                    PackageManager.GET_META_DATA
            ).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("ContentSizingFlag", "Could not get metadata", e);
            metaData = null;
        }
        return metaData != null
                && metaData.getBoolean(
                "io.flutter.embedding.android.EnableContentSizing",
                false
        );
    }
}
