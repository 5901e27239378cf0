/*
 * Keeps the photo stickers in the order they were added and draws them in that order, so the
 * newest sits on top; the current sticker also gets an outline and four corner dots. On
 * ACTION_DOWN, the press is tested against the stickers from last to first, and the top one hit
 * becomes current. Later MOVE and UP events go to a DefaultStickerTouchListener. handleStickerMove
 * shifts the current sticker by the travel since lastX/lastY. The press point (downX/downY)
 * decides whether an UP counts as a click.
 */
package cah.phto.beachsandart.PhotoSticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;

/**
 * Holds the photo stickers over the sand. A press on a sticker makes it current and drags it; a
 * press elsewhere is not consumed, so the views below receive it.
 */
public class StickerView extends View {

    /**
     * This view only stores the listener and returns it from getOnStickerOperationListener.
     */
    public interface OnStickerOperationListener {
        void onStickerClicked(Sticker sticker);
    }

    /**
     * Add order is both draw order and reverse hit-test order; the last sticker is drawn on top
     * and tested first.
     */
    private final ArrayList<Sticker> stickers = new ArrayList<>();
    private final StickerTouchListener touchListener = new DefaultStickerTouchListener();
    private final Paint borderPaint = new Paint();
    private final Paint iconPaint = new Paint();
    /**
     * Four (x, y) pairs, reused on every frame: the sticker's own corners and the same corners
     * mapped to view coordinates.
     */
    private final float[] corners = new float[8];
    private final float[] mappedCorners = new float[8];
    /**
     * The largest travel on each axis that still counts as a tap, scaled for the device.
     */
    private final int touchSlop;
    private OnStickerOperationListener onStickerOperationListener;
    private Sticker currentSticker;
    private boolean showBorder = true;
    private boolean showIcons = true;
    /**
     * down* holds the press point for the tap test; last* advances with each move so that drags
     * apply deltas.
     */
    private float downX, downY, lastX, lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(3f);
        iconPaint.setColor(Color.WHITE);
        iconPaint.setAntiAlias(true);
    }

    /**
     * Scales the sticker to fit within half of the view, centres it and makes it current.
     */
    public void addSticker(Sticker sticker) {
        // The smaller ratio makes both sides fit in half the view. For a 1080 × 1920 view and a
        // 100 × 100 sticker, min(5.4, 9.6) = 5.4 gives 540 × 540, translated by (270, 690).
        float scale = Math.min(getWidth() / 2f / sticker.getWidth(), getHeight() / 2f / sticker.getHeight());
        // setScale replaces any earlier transform, so the translation below is applied to a fresh
        // matrix.
        sticker.getMatrix().setScale(scale, scale);
        sticker.getMatrix().postTranslate((getWidth() - sticker.getWidth() * scale) / 2,
                (getHeight() - sticker.getHeight() * scale) / 2);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker == null) {
            return;
        }
        // Corner order is (0,0), (w,0), (0,h), (w,h), so the outline runs 0-1-3-2.
        currentSticker.fillCorners(corners);
        currentSticker.mapPoints(mappedCorners, corners);
        if (showBorder) {
            int[] order = {0, 1, 3, 2, 0};
            for (int i = 0; i < 4; i++) {
                // Each corner takes two slots in the array, x at index*2 and y at index*2+1; the
                // order array's final 0 closes the outline.
                canvas.drawLine(mappedCorners[order[i] * 2], mappedCorners[order[i] * 2 + 1],
                        mappedCorners[order[i + 1] * 2], mappedCorners[order[i + 1] * 2 + 1], borderPaint);
            }
        }
        if (showIcons) {
            // A dot of radius 12 px is drawn at each of the four mapped corners.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawCircle(mappedCorners[i], mappedCorners[i + 1], 12f, iconPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Sticker touched = findStickerAt(x, y);
                if (touched == null) {
                    // Not consuming the DOWN means the rest of this gesture is not sent to this
                    // view, so touches that miss every sticker reach the views below.
                    return false;
                }
                currentSticker = touched;
                // last* starts at the press point, so the first move's delta is measured from
                // where the finger came down.
                downX = lastX = x;
                downY = lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // MOVE gets here only after a DOWN that hit a sticker, because a DOWN that missed
                // returned false.
                touchListener.onStickerDragged(this, event);
                break;
            case MotionEvent.ACTION_UP:
                // A tap means less than the slop on both axes; with a slop of 24, moving by (10,
                // 5) counts as a click.
                if (Math.abs(x - downX) < touchSlop && Math.abs(y - downY) < touchSlop) {
                    touchListener.onStickerClicked(this, event);
                }
                touchListener.onStickerReleased(this, event);
                break;
        }
        return true;
    }

    private Sticker findStickerAt(float x, float y) {
        float[] point = {x, y};
        // The search runs backwards so the sticker drawn on top wins where stickers overlap.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).containsPoint(point)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    /**
     * Moves the current sticker by the finger's travel since the last event.
     */
    public void handleStickerMove(MotionEvent event) {
        if (currentSticker != null) {
            // postTranslate applies after the scale, so the sticker moves by the finger's pixels
            // whatever its size.
            currentSticker.getMatrix().postTranslate(event.getX() - lastX, event.getY() - lastY);
            invalidate();
        }
        // last* is updated even when no sticker is current, so deltas never pile up.
        lastX = event.getX();
        lastY = event.getY();
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    public void setShowIcons(boolean showIcons) {
        this.showIcons = showIcons;
        invalidate();
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.onStickerOperationListener = listener;
    }
}
