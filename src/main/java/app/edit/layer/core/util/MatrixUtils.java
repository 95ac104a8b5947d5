package app.edit.layer.core.util;

import android.graphics.Matrix;

/**
 * Reads the rotation and the uniform scale out of a layer's transform.
 */
public class MatrixUtils {

    /** The rotation in degrees, in (-180, 180]. */
    public static float getRotation(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
    }

    public static float getScale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }
}
