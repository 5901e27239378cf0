/*
 * Default touch reactions for a sticker view: a click is passed to the view's operation listener
 * along with the current sticker, a drag moves the sticker through the view's move handler, and a
 * release does nothing.
 */
package cah.phto.beachsandart.PhotoSticker;

import android.view.MotionEvent;

/**
 * Simple sticker touch listener.
 */

public class DefaultStickerTouchListener implements StickerTouchListener {

    @Override
    public void onStickerClicked(StickerView stickerView, MotionEvent motionEvent) {
        // With no operation listener set, a click is simply ignored.
        if (stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener()
                    .onStickerClicked(stickerView.getCurrentSticker());
        }

    }

    @Override
    public void onStickerDragged(StickerView stickerView, MotionEvent motionEvent) {
        stickerView.handleStickerMove(motionEvent);

    }

    @Override
    public void onStickerReleased(StickerView stickerView, MotionEvent motionEvent) {

    }

}
