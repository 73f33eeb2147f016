/*
 * Turns a camera2 CaptureRequest.Key into an H.h_2 option, and gathers the values of a config into
 * a map keyed by CaptureRequest.Key.
 */
package app.support;

import android.hardware.camera2.CaptureRequest;

import java.util.LinkedHashMap;
import java.util.Set;

public abstract class CameraOptionMapsKt {
    public static final H.h_2 toCaptureOption(CaptureRequest.Key key) {
        String name = key.getName();
        return new H.h_2("camera2.captureRequest.option." + name, Object.class, key);
    }

    /**
     * Skips options whose c is not a CaptureRequest.Key and options whose value is null. The map
     * keeps the set's iteration order, and a key that repeats keeps its last value.
     */
    public static final LinkedHashMap toCaptureRequestOptions(H.Z_2 config) {
        LinkedHashMap join = new LinkedHashMap();
        for (H.h_2 option : (Set<H.h_2>) config.e()) {
            Object obj = option.c;
            CaptureRequest.Key key = obj instanceof CaptureRequest.Key ? (CaptureRequest.Key) obj : null;
            if (key == null) {
                continue;
            }
            Object value = config.c(option);
            if (value != null) {
                join.put(key, value);
            }
        }
        return join;
    }
}
