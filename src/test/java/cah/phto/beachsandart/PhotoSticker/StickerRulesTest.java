package cah.phto.beachsandart.PhotoSticker;

import static org.junit.Assert.*;

import android.graphics.drawable.GradientDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The hit test a placed photo rests on: a moved and turned sticker is hit only on itself. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerRulesTest {

    @Test
    public void containsPointFollowsMovedAndRotatedSticker() {
        GradientDrawable d = new GradientDrawable();
        d.setSize(100, 50);
        Sticker s = new DrawableSticker(d);
        s.getMatrix().postTranslate(200, 300);
        // 30 degrees, not 90: a box turned a quarter turn is its own bounding box, so a wrong or
        // missing turn-back would go unnoticed.
        s.getMatrix().postRotate(30, 200, 300);
        float[] inside = new float[2], outside = new float[2];
        s.getMatrix().mapPoints(inside, new float[]{50, 25});
        // Just left of the sticker's left edge, yet inside its screen bounding box.
        s.getMatrix().mapPoints(outside, new float[]{-5, 25});
        assertTrue(s.containsPoint(inside));
        assertFalse(s.containsPoint(outside));
    }
}
