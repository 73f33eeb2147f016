/*
 * Works with rotations in degrees: it combines two angles, and it maps the surface rotation codes
 * 0 to 3 onto quarter turns.
 */
package app.support;

import common.StringFormats;

public abstract class CameraOrientation {
    /**
     * Same facing adds the two angles, and opposite facing takes source minus dest. If both inputs
     * lie in 0..359, the result does too. For example, source 90 and dest 270 give 0, or 180 when
     * opposite.
     */
    public static int relativeImageRotation(int destRotationDegrees, int sourceRotationDegrees, boolean isOppositeFacing) {
        int result = (sourceRotationDegrees + destRotationDegrees) % 360;
        if (isOppositeFacing) {
            result = ((sourceRotationDegrees - destRotationDegrees) + 360) % 360;
        }
        // The debug message is built only when r1.a_2.e(2, tag) returns true.
        if (r1.a_2.e(2, "CameraOrientationUtil")) {
            r1.a_2.a("CameraOrientationUtil", "getRelativeImageRotation: destRotationDegrees=" + destRotationDegrees + ", sourceRotationDegrees=" + sourceRotationDegrees + ", isOppositeFacing=" + isOppositeFacing + ", result=" + result);
        }
        return result;
    }

    public static int surfaceRotationToDegrees(int rotation) {
        if (rotation == 0) {
            return 0;
        }
        if (rotation == 1) {
            return 90;
        }
        if (rotation == 2) {
            return 180;
        }
        if (rotation == 3) {
            return 270;
        }
        throw new IllegalArgumentException(StringFormats.appendNumber(rotation, "Unsupported surface rotation: "));
    }
}
