// Stand-in for SimpleCropView's CropImageView, which no reachable registry serves: a plain ImageView that crops its bitmap to a centred square, circle or the whole image.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Crops the last bitmap given to setImageBitmap to a centred square, a circle inside that square,
 * or a full copy for FREE, and onDraw outlines the same area mapped through the image matrix.
 * Unlike the library's view, which lets the user drag and resize the crop frame, this stub has no
 * touch handling, so the crop area is fixed by the mode and image size.
 */
public class CropImageView extends ImageView {
    public enum CropMode {
        SQUARE, CIRCLE, FREE
    }

    private CropMode cropMode = CropMode.SQUARE;
    private Bitmap sourceBitmap;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frame = new RectF();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2f * context.getResources().getDisplayMetrics().density);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        sourceBitmap = bm;
        invalidate();
    }

    /** The crop of the last bitmap given to setImageBitmap, or null if none was given. */
    public Bitmap getCroppedBitmap() {
        Bitmap src = sourceBitmap;
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int side = Math.min(w, h);
        int left = (w - side) / 2;
        int top = (h - side) / 2;
        switch (cropMode) {
            case SQUARE: {
                Bitmap square = Bitmap.createBitmap(src, left, top, side, side);
                return square == src ? copyOf(src) : square;
            }
            case CIRCLE: {
                Bitmap out = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
                out.eraseColor(Color.TRANSPARENT);
                BitmapShader shader =
                        new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                Matrix shift = new Matrix();
                shift.setTranslate(-left, -top);
                shader.setLocalMatrix(shift);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setShader(shader);
                float r = side / 2f;
                new Canvas(out).drawCircle(r, r, r, paint);
                return out;
            }
            default:
                return copyOf(src);
        }
    }

    private static Bitmap copyOf(Bitmap src) {
        Bitmap.Config config = src.getConfig() != null ? src.getConfig() : Bitmap.Config.ARGB_8888;
        return src.copy(config, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int contentW = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentH = getHeight() - getPaddingTop() - getPaddingBottom();
        if (sourceBitmap != null) {
            float w = sourceBitmap.getWidth();
            float h = sourceBitmap.getHeight();
            setFrame(w, h);
            getImageMatrix().mapRect(frame);
        } else {
            setFrame(contentW, contentH);
        }
        frame.offset(getPaddingLeft(), getPaddingTop());
        if (cropMode == CropMode.CIRCLE) {
            float r = Math.min(frame.width(), frame.height()) / 2f;
            canvas.drawCircle(frame.centerX(), frame.centerY(), r, framePaint);
        } else {
            canvas.drawRect(frame, framePaint);
        }
    }

    /** Sets frame to the crop area of a w x h image in that image's own coordinates. */
    private void setFrame(float w, float h) {
        if (cropMode == CropMode.FREE) {
            frame.set(0, 0, w, h);
        } else {
            float side = Math.min(w, h);
            float left = (w - side) / 2f;
            float top = (h - side) / 2f;
            frame.set(left, top, left + side, top + side);
        }
    }
}
