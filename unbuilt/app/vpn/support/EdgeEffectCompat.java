/*
 * Reads and applies edge-effect pull distance, delegating on API 31 and above and falling back
 * below it.
 */
package app.vpn.support;

import android.os.Build;
import android.widget.EdgeEffect;

public abstract class EdgeEffectCompat {
    public static float getDistance(EdgeEffect edgeEffect) {
        if (Build.VERSION.SDK_INT >= 31) {
            return q0.c_2.b(edgeEffect);
        }
        // Below API 31 the distance is always reported as 0.
        return 0.0f;
    }

    // Before API 31 the pull is applied without reporting the consumed distance.
    public static float onPullDistance(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT >= 31) {
            return q0.c_2.c(edgeEffect, deltaDistance, displacement);
        }
        q0.b_2.a(edgeEffect, deltaDistance, displacement);
        // Callers below API 31 thus see the whole delta as consumed.
        return deltaDistance;
    }
}
