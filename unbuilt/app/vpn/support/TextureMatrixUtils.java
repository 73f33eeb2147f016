package app.vpn.support;

import android.opengl.Matrix;

public abstract class TextureMatrixUtils {
    // Rotates around the center (0.5, 0.5) of texture space.
    public static void rotateAroundCenter(float[] matrix, float degrees) {
        // translateM and rotateM post-multiply, so points are shifted to the origin, rotated, then
        // shifted back; (0.5, 0.5) stays fixed.
        Matrix.translateM(matrix, 0, 0.5f, 0.5f, 0.0f);
        Matrix.rotateM(matrix, 0, degrees, 0.0f, 0.0f, 1.0f);
        Matrix.translateM(matrix, 0, -0.5f, -0.5f, 0.0f);
    }

    // Mirrors vertically around y = 0.5 of texture space.
    public static void flipVertically(float[] matrix) {
        // y = 0 maps to 1 and y = 1 to 0; x is unchanged.
        Matrix.translateM(matrix, 0, 0.0f, 0.5f, 0.0f);
        Matrix.scaleM(matrix, 0, 1.0f, -1.0f, 1.0f);
        Matrix.translateM(matrix, 0, -0.0f, -0.5f, 0.0f);
    }
}
