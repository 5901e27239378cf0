/*
 * Builds a SandDrawing on a context from a created PolicyActivity and checks how applyBrush sets
 * the two paints' widths from the brush type and the screen width, and that undo and redo do
 * nothing on empty lists. brushType, the two stroke lists and the StickerResources flags are
 * static, so they outlive a test. resetStatics puts them back after each test, so that no test
 * depends on the order in which the tests run.
 */
package cah.phto.beachsandart.SandDraw;

import static org.junit.Assert.*;

import cah.phto.beachsandart.PolicyActivity;
import cah.phto.beachsandart.data.StickerResources;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The brush rules: stroke widths per brush type, and undo/redo with nothing to move. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SandDrawingRulesTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own SandDrawing; only
     * the statics are shared.
     */
    private final SandDrawing sand =
            new SandDrawing(Robolectric.buildActivity(PolicyActivity.class).create().get(), null);

    @After
    public void resetStatics() {
        SandDrawing.brushType = 0;
        SandDrawing.strokes.clear();
        SandDrawing.undoneStrokes.clear();
        StickerResources.replayStrokes = false;
        StickerResources.visible = false;
    }

    @Test
    public void brushWidthsFollowTypeAndScreenWidth() {
        // The widths scale with screenWidth, so it is set directly to fix the expected numbers.
        sand.screenWidth = 1080;
        // Here the texture width 10.8 is cut to 10, while the stroke width keeps its fraction;
        // type 2 also gives the stroke a path effect.
        sand.applyBrush(2, 30);
        assertEquals(2, SandDrawing.brushType);
        assertEquals(10f, sand.textureStrokePaint.getStrokeWidth(), 0.001f); // 1080*30/3000, whole
        assertEquals(11.07f, sand.strokePaint.getStrokeWidth(), 0.001f);     // 1080*20.5/2000
        assertNotNull(sand.strokePaint.getPathEffect());

        // Here 13.5 is cut to 13 and 13/3 is cut to 4, and the path effect is removed.
        sand.applyBrush(1, 20);
        assertEquals(1, SandDrawing.brushType);
        assertEquals(13f, sand.textureStrokePaint.getStrokeWidth(), 0.001f); // 1080*20/1600, whole
        assertEquals(4f, sand.strokePaint.getStrokeWidth(), 0.001f);         // a third of it, whole
        assertNull(sand.strokePaint.getPathEffect());

        // Type 0 leaves brushType at the previous 1, yet it sets both widths to 0.
        sand.applyBrush(0, 20);
        assertEquals(1, SandDrawing.brushType);
        assertEquals(0f, sand.textureStrokePaint.getStrokeWidth(), 0f);
        assertEquals(0f, sand.strokePaint.getStrokeWidth(), 0f);
    }

    @Test
    public void undoAndRedoWithEmptyListsChangeNothing() {
        // Undo and redo on empty lists must neither throw nor move anything from one list to the
        // other.
        sand.undo();
        sand.redo();
        assertTrue(SandDrawing.strokes.isEmpty());
        assertTrue(SandDrawing.undoneStrokes.isEmpty());
    }
}
