/*
 * Turns normalized focus points into camera2 metering rectangles within a sensor crop region. Each
 * point inside the unit square is mapped for the rotation and corrected for any aspect-ratio gap
 * between the active area and the crop. It is then scaled into crop pixels, boxed at 15% of the
 * crop's size and clamped to the crop, and at most maxCount boxes result.
 */
package app.support;

import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.camera2.params.MeteringRectangle;
import android.util.Rational;

import camera.FocusPoint;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import mapping.PointMapper;

import java.util.ArrayList;
import java.util.List;

public abstract class MeteringRegions {
    public static List buildMeteringRectangles(List meteringPoints, int maxCount, Rect cropSensorRegion, Rational activeAr, int rotation, PointMapper pointMapper) {
        Intrinsics.checkNotNullParameter(meteringPoints, "meteringPoints");
        Intrinsics.checkNotNullParameter(cropSensorRegion, "cropSensorRegion");
        // A negative maxCount passes this check, but the size test breaks the loop at once, so the
        // result is still an empty list.
        if (meteringPoints.isEmpty() || maxCount == 0) {
            return EmptyList.INSTANCE;
        }
        ArrayList rectangles = new ArrayList();
        Rational cropAr = new Rational(cropSensorRegion.width(), cropSensorRegion.height());
        for (FocusPoint point : (List<FocusPoint>) meteringPoints) {
            float transformedY;
            float transformedX;
            if (rectangles.size() >= maxCount) break;
            if (point.x >= 0.0f && point.x <= 1.0f && point.y >= 0.0f && point.y <= 1.0f) {
                PointF mapped = pointMapper.map(point, rotation);
                // Compensate for the aspect ratio difference between the active area and the crop region.
                if (!Intrinsics.areEqual(activeAr, cropAr)) {
                    // With s = activeAr / cropAr, y becomes (y + (s - 1) / 2) / s; for 16:9 over
                    // 4:3, s ≈ 1.333, so 0 maps to 0.125 and 0.5 stays 0.5.
                    if (activeAr.compareTo(cropAr) > 0) {
                        transformedX = mapped.x;
                        float scale = (float)(activeAr.doubleValue() / cropAr.doubleValue());
                        transformedY = (float)((scale - 1.0) / 2);
                        transformedY = mapped.y + transformedY;
                        transformedY = transformedY * (1.0f / scale);
                    } else {
                        // The same remap is applied to x here; for 4:3 over 16:9, x from 0 to 1
                        // lands on 0.125 to 0.875.
                        float scale = (float)(cropAr.doubleValue() / activeAr.doubleValue());
                        transformedY = mapped.y;
                        transformedX = (float)((scale - 1.0) / 2);
                        transformedX = mapped.x + transformedX;
                        transformedX *= 1.0f / scale;
                    }
                } else {
                    transformedY = mapped.y;
                    transformedX = mapped.x;
                }
                int cx = (int)(transformedX * (float)cropSensorRegion.width() + (float)cropSensorRegion.left);
                int cy = (int)(transformedY * (float)cropSensorRegion.height() + (float)cropSensorRegion.top);
                // The half-sizes use integer division; a 4000x3000 crop at the origin with the
                // centre point gives Rect(1700, 1275, 2300, 1725).
                Rect crop = new Rect(cx - (int)(cropSensorRegion.width() * 0.15f) / 2, cy - (int)(cropSensorRegion.height() * 0.15f) / 2, cx + (int)(cropSensorRegion.width() * 0.15f) / 2, cy + (int)(cropSensorRegion.height() * 0.15f) / 2);
                // A box near an edge shrinks rather than shifts.
                crop.left = RangeUtils.clamp(crop.left, cropSensorRegion.left, cropSensorRegion.right);
                crop.right = RangeUtils.clamp(crop.right, cropSensorRegion.left, cropSensorRegion.right);
                crop.top = RangeUtils.clamp(crop.top, cropSensorRegion.top, cropSensorRegion.bottom);
                crop.bottom = RangeUtils.clamp(crop.bottom, cropSensorRegion.top, cropSensorRegion.bottom);
                // 1000 is the largest weight MeteringRectangle accepts.
                rectangles.add(new MeteringRectangle(crop, 1000));
            }
        }
        return rectangles;
    }
}
