// DeferredAction's camera branches (kinds 2 to 6 and the default), moved out of the build unchanged.
package app.presence;

import H.S0_2;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.util.Range;

import java.util.HashSet;
import java.util.List;

/** The cases below stood in DeferredAction.invoke()'s switch (this.kind), after case 1. */
final class DeferredActionCameraCases {
    /**
     * kind selects the branch in invoke(), and first and second are cast to whatever types that
     * branch expects.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    DeferredActionCameraCases(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Cases 2 and 3 return a Boolean and a Range (or null). Cases 4, 5, 6 and the default run a
     * side effect and return kotlin.Unit.
     */
    public final Object invoke() {
        switch (this.kind) {
            case 2: {
                m.O_2 config = (m.O_2) this.first;
                List surfaceConfigs = (List) this.second;
                u.r_2 cameraMetadata = config.a;
                // Before API 33, or when the key gives null or an empty array, the result is
                // false.
                if (Build.VERSION.SDK_INT >= 33) {
                    CameraCharacteristics.Key key = CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES;
                    long[] useCases = (long[]) ((v.X_2) cameraMetadata).c(key);
                    if (useCases != null && useCases.length != 0) {
                        HashSet<Long> supported = new HashSet<>();
                        for (long useCase : useCases) {
                            supported.add(useCase);
                        }
                        // true only when every stream's use case is supported
                        for (Object streamConfig : surfaceConfigs) {
                            // The first stream whose c.a() value is not among the supported use
                            // cases ends the check with false. An empty surfaceConfigs yields
                            // true.
                            if (!supported.contains(((S0_2) streamConfig).c.a())) {
                                return false;
                            }
                        }
                        return true;
                    }
                }
                return false;
            }
            case 3: {
                u.r_2 cameraMetadata = (u.r_2) this.first;
                CameraCharacteristics.Key key = CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES;
                Range<Integer>[] ranges = (Range<Integer>[]) ((v.X_2) cameraMetadata).c(key);
                Range<Integer> best = null;
                // Null or empty ranges leave best null, and null is returned.
                if (ranges != null && ranges.length != 0) {
                    for (Range<Integer> range : ranges) {
                        Integer upper = range.getUpper();
                        Integer lower = range.getLower();
                        // some devices report the bounds multiplied by 1000
                        if (range.getUpper().intValue() >= 1000) {
                            // Each bound is scaled on its own, so [15000, 30000] becomes [15, 30]
                            // and [15, 30000] also becomes [15, 30].
                            upper = range.getUpper().intValue() / 1000;
                        }
                        if (range.getLower().intValue() >= 1000) {
                            lower = range.getLower().intValue() / 1000;
                        }
                        // Range rejects a lower bound above the upper one, so input such as [60,
                        // 1000] becomes [60, 1], which the constructor refuses.
                        Range<Integer> scaled = new Range<>(lower, upper);
                        Integer scaledUpper = scaled.getUpper();
                        // the 30 fps range with the lowest lower bound
                        if (scaledUpper != null && scaledUpper.intValue() == 30
                                && (best == null || scaled.getLower().intValue() < best.getLower().intValue())) {
                            // Given [15, 30] and [30, 30], [15, 30] wins; on equal lower bounds
                            // the first one found is kept. If no scaled range ends at 30, for
                            // example only [15, 60], the result is null.
                            best = scaled;
                        }
                    }
                }
                return best;
            }
            // Passes second to first's f.
            case 4:
                ((K2.a_2) this.first).f((v.c_2) this.second);
                break;
            case 5:
                ((CameraManager) this.first).unregisterAvailabilityCallback((v.E_2) this.second);
                break;
            // Unregisters through holder.U. Case 5 and the default call the CameraManager directly
            // and differ only in the callback type they cast to.
            case 6: {
                v.b0_2 holder = (v.b0_2) this.first;
                v.Y_2 callback = (v.Y_2) this.second;
                holder.U.unregisterAvailabilityCallback(callback);
                break;
            }
            default:
                ((CameraManager) this.first).unregisterAvailabilityCallback((v.Y_2) this.second);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
