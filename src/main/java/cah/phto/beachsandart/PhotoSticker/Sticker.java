/*
 * Base for a movable sticker: subclasses supply its size and drawing, while this class holds the
 * matrix that places the sticker's local box on screen and two flip flags. fillCorners lays out
 * the local corners with flips applied, mapPoints and getMappedCenter push points through the
 * matrix, and calculateRotation reads the angle back from matrix entries. containsPoint combines
 * these with StickerBounds to hit-test a touch point.
 */
package cah.phto.beachsandart.PhotoSticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public abstract class Sticker {

    /**
     * Scratch buffers reused by getMatrixValue and containsPoint so hit tests do not allocate
     * arrays; each call overwrites their contents.
     */
    private final float[] matrixValues = new float[9];
    private final float[] rotatedCorners = new float[8];
    private final float[] touchPoint = new float[2];
    private final float[] localCorners = new float[8];
    private final float[] transformedCorners = new float[8];
    // Current Transformation Matrix
    private final Matrix matrix = new Matrix();
    private final RectF bounds = new RectF();
    // Flip status
    private boolean flippedHorizontally;
    private boolean flippedVertically;

    public abstract void draw(Canvas canvas);

    public abstract Drawable getDrawable();

    public void release() {
    }

    /**
     * Copies the values, so later changes to the argument do not move the sticker; returns this
     * for chaining.
     */
    public Sticker setMatrix(Matrix matrix) {
        this.matrix.set(matrix);
        return this;
    }

    /**
     * Writes four x,y pairs in slot order top-left, top-right, bottom-left, bottom-right, and a
     * flip swaps which local edge each slot takes. For a 100x50 sticker flipped vertically the
     * pairs are (0,50), (100,50), (0,0), (100,0). The array needs at least 8 entries.
     */
    public void fillCorners(float[] corners) {
        if (!isFlippedHorizontally()) {
            if (!isFlippedVertically()) {
                corners[0] = 0;
                corners[1] = 0;
                corners[2] = getWidth();
                corners[3] = 0;
                corners[4] = 0;
                corners[5] = getHeight();
                corners[6] = getWidth();
                corners[7] = getHeight();
            } else {
                corners[0] = 0;
                corners[1] = getHeight();
                corners[2] = getWidth();
                corners[3] = getHeight();
                corners[4] = 0;
                corners[5] = 0;
                corners[6] = getWidth();
                corners[7] = 0;
            }
        } else {
            if (!isFlippedVertically()) {
                corners[0] = getWidth();
                corners[1] = 0;
                corners[2] = 0;
                corners[3] = 0;
                corners[4] = getWidth();
                corners[5] = getHeight();
                corners[6] = 0;
                corners[7] = getHeight();
            } else {
                corners[0] = getWidth();
                corners[1] = getHeight();
                corners[2] = 0;
                corners[3] = getHeight();
                corners[4] = getWidth();
                corners[5] = 0;
                corners[6] = 0;
                corners[7] = 0;
            }
        }
    }

    public abstract int getWidth();

    public abstract int getHeight();

    public void getCenter(PointF pointF) {
        // Multiplying by 1.0F before dividing keeps odd sizes exact: width 101 gives 50.5, not 50.
        pointF.set(1.0F * getWidth() / 2, 1.0F * getHeight() / 2);

    }

    /**
     * tempPoint and tempXY are caller-supplied arrays of at least two floats, so the center is
     * mapped without allocating.
     */
    public void getMappedCenter(PointF pointF, float[] tempPoint, float[] tempXY) {
        // Map center of sticker
        getCenter(pointF);
        tempXY[0] = pointF.x;
        tempXY[1] = pointF.y;
        mapPoints(tempPoint, tempXY);
        pointF.set(tempPoint[0], tempPoint[1]);
    }

    public void mapPoints(float[] dst, float[] src) {
        matrix.mapPoints(dst, src);
    }

    /**
     * Returns the live matrix, so a caller that changes it moves the sticker.
     */
    public Matrix getMatrix() {
        return matrix;
    }

    public float getRotation() {
        return calculateRotation(matrix);
    }

    public float getMatrixValue(Matrix matrix, int valueIndex) {
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    public float calculateRotation(Matrix matrix) {
        // For a rotation by angle a with uniform scale s above zero, MSCALE_X is s cos a and
        // MSKEW_X is -s sin a, so negating atan2 gives back a; at 90 degrees, -atan2(-1, 0) is 90.
        return (float) Math.toDegrees(-Math.atan2(getMatrixValue(matrix, Matrix.MSKEW_X), getMatrixValue(matrix, Matrix.MSCALE_X)));
    }

    /**
     * Determine if the touch point is within the sticker.
     */
    public boolean containsPoint(float[] point) {
        // Rotating the mapped corners and the touch point back by the sticker's angle makes the
        // sticker an upright box, so a plain rectangle test is exact even for a tilted sticker.
        Matrix tempMatrix = new Matrix();
        tempMatrix.setRotate(-getRotation());

        fillCorners(localCorners);
        mapPoints(transformedCorners, localCorners);
        tempMatrix.mapPoints(rotatedCorners, transformedCorners);
        // point must hold x then y; the unrotated result lands in the scratch touchPoint.
        tempMatrix.mapPoints(touchPoint, point);

        StickerBounds.computeBounds(bounds, rotatedCorners);

        return bounds.contains(touchPoint[0], touchPoint[1]);
    }


    public boolean isFlippedHorizontally() {
        return flippedHorizontally;
    }

    public boolean isFlippedVertically() {
        return flippedVertically;
    }

    public Sticker setFlippedVertically(boolean flip) {
        flippedVertically = flip;
        return this;
    }

    public Sticker setFlippedHorizontally(boolean flip) {
        flippedHorizontally = flip;
        return this;
    }

}
