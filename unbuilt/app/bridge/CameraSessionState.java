/*
 * Keeps orientation-tracking state that is shared under one lock: a listener map, the last
 * orientation seen (-1 until one is known), and an orientation listener built from the context.
 */
package app.bridge;

import android.content.Context;

import java.util.LinkedHashMap;

public final class CameraSessionState {
    public final Object lock = new Object();

    public final LinkedHashMap listeners = new LinkedHashMap();

    public volatile int lastOrientation = -1;

    public final z0 orientationListener;

    public CameraSessionState(Context context) {
        X2.g_2.e(context, "appContext");
        this.orientationListener = new z0(context, this);
    }
}
