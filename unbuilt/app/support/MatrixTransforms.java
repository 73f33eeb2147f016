/*
 * Edits a 4x4 OpenGL matrix in place, at offset 0, so that it turns or mirrors points about (0.5,
 * 0.5) instead of the origin.
 */
package app.support;

import android.opengl.Matrix;

public abstract class MatrixTransforms {
    public static void rotateAroundCenter(float[] matrix, float degrees) {
        Matrix.translateM(matrix, 0, 0.5f, 0.5f, 0.0f);
        Matrix.rotateM(matrix, 0, degrees, 0.0f, 0.0f, 1.0f);
        Matrix.translateM(matrix, 0, -0.5f, -0.5f, 0.0f);
    }

    public static void flipVertically(float[] matrix) {
        // Together these three steps map y to 1 - y, so 0.2 becomes 0.8.
        Matrix.translateM(matrix, 0, 0.0f, 0.5f, 0.0f);
        Matrix.scaleM(matrix, 0, 1.0f, -1.0f, 1.0f);
        Matrix.translateM(matrix, 0, -0.0f, -0.5f, 0.0f);
    }
}
