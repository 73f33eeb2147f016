/*
 * Routes edge-effect pulls and distance queries by SDK level: to Api31EdgeEffects on API 31+, and
 * below that to LegacyEdgeEffects or a fixed zero.
 */
package app.support;

import android.os.Build;
import android.widget.EdgeEffect;

import widgets.Api31EdgeEffects;
import widgets.LegacyEdgeEffects;

public abstract class EdgeEffectCompat {
    public static float onPull(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT >= 31) {
            return Api31EdgeEffects.onPull(edgeEffect, deltaDistance, displacement);
        } else {
            LegacyEdgeEffects.onPull(edgeEffect, deltaDistance, displacement);
            // Below API 31 the full delta counts as consumed, so deltaDistance comes back
            // unchanged.
            return deltaDistance;
        }
    }

    public static float getDistance(EdgeEffect edgeEffect) {
        if (Build.VERSION.SDK_INT >= 31) {
            return Api31EdgeEffects.getDistance(edgeEffect);
        }
        return 0.0f;
    }
}
