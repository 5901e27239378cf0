package cah.phto.beachsandart.PhotoSticker;

import android.view.MotionEvent;

/**
 * Callbacks for the click, drag and release phases of a touch on a sticker. Each receives the
 * owning view and the unmodified event.
 */
public interface StickerTouchListener {

    /**
     * @param stickerView      that the touch listener is attached to.
     * @param motionEvent      original motion event.
     */
    void onStickerClicked(StickerView stickerView,
                                MotionEvent motionEvent);

    /**
     * @param stickerView      that the touch listener is attached to.
     * @param motionEvent      original motion event.
     */
    void onStickerDragged(StickerView stickerView,
                                MotionEvent motionEvent);

    /**
     * @param stickerView      that the touch listener is attached to.
     * @param motionEvent      original motion event.
     */
    void onStickerReleased(StickerView stickerView,
                                 MotionEvent motionEvent);
}
