/*
 * Combines two rotations into one relative rotation in degrees, logging the inputs and the result,
 * and maps surface rotation codes 0 to 3 to degrees.
 */
package app.vpn.support;

public abstract class CameraRotation {
    public static int getRelativeImageRotation(int destRotationDegrees, int sourceRotationDegrees, boolean isOppositeFacing) {
        int result;
        if (isOppositeFacing) {
            // Source 90 and dest 270 give (90 - 270 + 360) % 360 = 180; the added 360 keeps inputs
            // in 0..359 from going negative.
            result = ((sourceRotationDegrees - destRotationDegrees) + 360) % 360;
        } else {
            // Dest 270 and source 90 give 360 % 360 = 0.
            result = (destRotationDegrees + sourceRotationDegrees) % 360;
        }
        if (r1.a_2.e(2, "CameraOrientationUtil")) {
            r1.a_2.a("CameraOrientationUtil",
                    "getRelativeImageRotation: destRotationDegrees=" + destRotationDegrees + ", sourceRotationDegrees="
                    + sourceRotationDegrees + ", isOppositeFacing=" + isOppositeFacing + ", result=" + result);
        }
        return result;
    }

    public static int surfaceRotationToDegrees(int rotation) {
        if (rotation != 0) {
            if (rotation == 1) {
                return 90;
            }
            if (rotation == 2) {
                return 180;
            }
            // Codes outside 0 to 3 throw IllegalArgumentException.
            if (rotation != 3) {
                throw new IllegalArgumentException(G.g_2.i(rotation, "Unsupported surface rotation: "));
            }
            return 270;
        }
        return 0;
    }
}
