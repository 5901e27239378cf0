/*
 * Computes the axis-aligned box around a run of x,y pairs for the sticker hit test.
 */
package cah.phto.beachsandart.PhotoSticker;

import android.graphics.RectF;

class StickerBounds {
    public static void computeBounds(RectF bounds,
                                     float[] rotatedCorners) {

        // Infinite start values let the first pair set every edge.
        bounds.set(Float.POSITIVE_INFINITY,
                Float.POSITIVE_INFINITY,
                Float.NEGATIVE_INFINITY,
                Float.NEGATIVE_INFINITY);

        for (int i = 1; i < rotatedCorners.length; i += 2) {
            // Rounding to one decimal removes float noise left by rotation, so 99.99998 becomes
            // 100.0; a trailing odd value is ignored.
            float x = Math.round(rotatedCorners[i - 1] * 10f) / 10f;
            float y = Math.round(rotatedCorners[i] * 10f) / 10f;

            bounds.left = Math.min(x, bounds.left);
            bounds.top = Math.min(y, bounds.top);
            bounds.right = Math.max(x, bounds.right);
            bounds.bottom = Math.max(y, bounds.bottom);
        }
        bounds.sort();
    }

}
