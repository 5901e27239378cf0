/*
 * Robolectric tests with native graphics, so drawn pixels are real. Each test opens the drawing
 * screen with the intent a sand tile starts, sends touches through the static sandLayout and draws
 * the layout into a bitmap to read colours. Expected colours are the centre pixels of the same
 * resources and are compared with a channel tolerance. The static fields of DrawOnSandActivity and
 * SandDrawing are read directly to check the stroke and undo counts.
 */
package cah.phto.beachsandart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;

import cah.phto.beachsandart.SandDraw.SandDrawing;
import cah.phto.beachsandart.data.StickerResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The drawing screen, opened from the sand tiles as a user opens it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawOnSandTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the given tile of SelectSandActivity and opens the screen it starts, laid out. */
    private DrawOnSandActivity openDrawing(int tileId) {
        // The intent that SelectSandActivity really started is reused, so the extras match a real
        // tap.
        SelectSandActivity select = Robolectric.buildActivity(SelectSandActivity.class).setup().get();
        select.findViewById(tileId).performClick();
        Intent intent = shadowOf(select).getNextStartedActivity();
        assertEquals(DrawOnSandActivity.class.getName(), intent.getComponent().getClassName());
        DrawOnSandActivity drawing = Robolectric.buildActivity(DrawOnSandActivity.class, intent).setup().get();
        idle();
        return drawing;
    }

    private static void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal and metaState is 0; one event is made per call.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // The event goes to the layout rather than to one child, so the layout routes it among its
        // children as it would a real touch.
        DrawOnSandActivity.sandLayout.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger stroke, with a frame drawn after each move as the screen would. */
    private static void stroke(float x1, float y, float x2) {
        touch(MotionEvent.ACTION_DOWN, x1, y);
        // One move every 10 px from x1 up to x2; stroke(40, 60, 200) sends 17 moves.
        for (float x = x1; x <= x2; x += 10) {
            touch(MotionEvent.ACTION_MOVE, x, y);
            snapshot();
        }
        touch(MotionEvent.ACTION_UP, x2, y);
    }

    private static Bitmap snapshot() {
        ViewGroup layout = DrawOnSandActivity.sandLayout;
        // The bitmap is the layout's current size in ARGB_8888, and the whole layout is drawn into
        // it.
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int resourceColour(int id) {
        Bitmap bitmap = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id);
        // The centre pixel stands for the resource's colour.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void assertNear(int expected, int actual) {
        // The sum of the absolute RGB differences, with alpha ignored; 10 + 10 + 9 = 29 passes and
        // 10 + 10 + 10 = 30 fails.
        int diff = Math.abs(Color.red(expected) - Color.red(actual))
                + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(String.format("expected %08x, got %08x", expected, actual), diff < 30);
    }

    /** Picks a 200 x 100 photo, crops it square and returns the sticker's mapped centre. */
    private static PointF placePhoto(DrawOnSandActivity drawing) throws Exception {
        drawing.findViewById(R.id.add_photo).performClick();
        Intent pick = shadowOf(drawing).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A plain blue 200 × 100 PNG in a temporary file, returned to the activity as a file URI.
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult calls onActivityResult with RESULT_OK and the URI, which should start the
        // crop screen.
        shadowOf(drawing).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        Intent crop = shadowOf(drawing).getNextStartedActivity();
        assertEquals(CircleCropActivity.class.getName(), crop.getComponent().getClassName());
        CircleCropActivity cropActivity = Robolectric.buildActivity(CircleCropActivity.class, crop).setup().get();
        cropActivity.findViewById(R.id.done_crop).performClick();
        // The square side equals the photo's shorter side, 100.
        assertEquals(100, CircleCropActivity.croppedBitmap.getWidth());
        assertEquals(100, CircleCropActivity.croppedBitmap.getHeight());
        // The result intent is empty; the activity takes the bitmap from
        // CircleCropActivity.croppedBitmap.
        shadowOf(drawing).receiveResult(crop, Activity.RESULT_OK, new Intent());

        PointF centre = new PointF();
        // The sticker's centre after its matrix, written into centre; the two arrays are scratch
        // space.
        DrawOnSandActivity.stickerView.getCurrentSticker().getMappedCenter(centre, new float[2], new float[2]);
        return centre;
    }

    @Test
    public void tileOpensDrawingWithItsSand() {
        // The five_sand tile maps to index 4 of sandIds and sandDrawIds.
        DrawOnSandActivity drawing = openDrawing(R.id.five_sand);
        int sand = resourceColour(StickerResources.sandIds[4]);
        assertNear(sand, SandDrawing.backgroundBitmap.getPixel(5, 5));
        assertNear(resourceColour(StickerResources.sandDrawIds[4]), SandDrawing.textureBitmap.getPixel(5, 5));
        // The background is sized to the layout's width.
        assertEquals(DrawOnSandActivity.sandLayout.getWidth(), SandDrawing.backgroundBitmap.getWidth());
        assertNear(sand, snapshot().getPixel(20, 20));
    }

    @Test
    public void strokeThenUndoThenRedo() {
        DrawOnSandActivity drawing = openDrawing(R.id.first_sand);
        int sand = resourceColour(StickerResources.sandIds[0]);
        drawing.findViewById(R.id.brush_dashed).performClick();
        ((SeekBar) drawing.findViewById(R.id.brush_size)).setProgress(60);
        assertEquals(60, DrawOnSandActivity.brushSize);
        stroke(40, 60, 200);
        assertEquals(1, SandDrawing.strokes.size());
        assertEquals(2, SandDrawing.strokes.get(0).getBrushType());
        assertEquals(1, DrawOnSandActivity.undoStack.size());
        // x = 120 lies halfway along the stroke from 40 to 200 on row 60.
        assertNotEquals(sand, snapshot().getPixel(120, 60));

        drawing.findViewById(R.id.undo).performClick();
        assertEquals(0, SandDrawing.strokes.size());
        assertEquals(0, DrawOnSandActivity.undoStack.size());
        assertNear(sand, snapshot().getPixel(120, 60));

        drawing.findViewById(R.id.redo).performClick();
        assertEquals(1, SandDrawing.strokes.size());
        assertEquals(1, DrawOnSandActivity.undoStack.size());
        assertNotEquals(sand, snapshot().getPixel(120, 60));

        // A later stroke at another size, undone: the first stroke is redrawn at its own size.
        int[] before = column(snapshot(), 120, 30, 90);
        ((SeekBar) drawing.findViewById(R.id.brush_size)).setProgress(10);
        // A thin stroke on row 170, then undone. The 60-pixel column at x = 120 around the first
        // stroke must match its earlier pixels exactly.
        stroke(40, 170, 200);
        drawing.findViewById(R.id.undo).performClick();
        assertArrayEquals(before, column(snapshot(), 120, 30, 90));
    }

    private static int[] column(Bitmap bitmap, int x, int top, int bottom) {
        // bottom - top pixels with a stride of 1; the range 30 to 90 gives 60 values.
        int[] pixels = new int[bottom - top];
        bitmap.getPixels(pixels, 0, 1, x, top, 1, bottom - top);
        return pixels;
    }

    @Test
    public void chosenStickerIsStampedAtTheFinger() {
        DrawOnSandActivity drawing = openDrawing(R.id.first_sand);
        ViewGroup stickers = drawing.findViewById(R.id.sticker_list);
        // One list item per entry of StickerResources.stickerIds, 17 in all.
        assertEquals(17, stickers.getChildCount());
        stickers.getChildAt(3).performClick();

        // A tap with no movement in sticker mode gives no stroke; the pixel under the finger is
        // compared with the sticker's own centre pixel.
        touch(MotionEvent.ACTION_DOWN, 150, 100);
        touch(MotionEvent.ACTION_UP, 150, 100);
        assertEquals(0, SandDrawing.strokes.size());
        assertNear(resourceColour(StickerResources.stickerIds[3]), snapshot().getPixel(150, 100));
    }

    @Test
    public void croppedPhotoBecomesADraggableSticker() throws Exception {
        DrawOnSandActivity drawing = openDrawing(R.id.first_sand);
        PointF centre = placePhoto(drawing);
        // addSticker centres the photo, so its mapped centre sits at half the layout's width,
        // within 1 px.
        assertEquals(DrawOnSandActivity.sandLayout.getWidth() / 2f, centre.x, 1);
        assertNear(Color.BLUE, snapshot().getPixel((int) centre.x, (int) centre.y));

        // The press lands on the sticker's centre, and the moves add (20, 10) twice. Each move
        // counts only from the previous one, so the sticker ends up shifted by (40, 20).
        touch(MotionEvent.ACTION_DOWN, centre.x, centre.y);
        touch(MotionEvent.ACTION_MOVE, centre.x + 20, centre.y + 10);
        touch(MotionEvent.ACTION_MOVE, centre.x + 40, centre.y + 20);
        touch(MotionEvent.ACTION_UP, centre.x + 40, centre.y + 20);
        PointF moved = new PointF();
        DrawOnSandActivity.stickerView.getCurrentSticker().getMappedCenter(moved, new float[2], new float[2]);
        assertEquals(centre.x + 40, moved.x, 0.5);
        assertEquals(centre.y + 20, moved.y, 0.5);
        // StickerView consumed the drag, so no stroke was drawn under it.
        assertEquals(0, SandDrawing.strokes.size());
    }

    @Test
    public void saveWritesTheArtThatMyCreationsLists() throws Exception {
        DrawOnSandActivity drawing = openDrawing(R.id.first_sand);
        int sand = resourceColour(StickerResources.sandIds[0]);
        drawing.findViewById(R.id.brush_soft).performClick();
        ((SeekBar) drawing.findViewById(R.id.brush_size)).setProgress(60);
        // A wide soft stroke along row 30; (160, 30) falls inside it and (300, 150) stays plain
        // sand.
        stroke(20, 30, 300);
        ViewGroup stickers = drawing.findViewById(R.id.sticker_list);
        // Sticker 5 is stamped at (60, 190), then a photo sticker is placed before saving.
        stickers.getChildAt(5).performClick();
        touch(MotionEvent.ACTION_DOWN, 60, 190);
        touch(MotionEvent.ACTION_UP, 60, 190);
        PointF photo = placePhoto(drawing);

        drawing.findViewById(R.id.save).performClick();
        Intent preview = shadowOf(drawing).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        String path = preview.getStringExtra("ImagePath");
        assertTrue(path.endsWith(".jpg"));
        // The saved file is a JPEG, so every colour check uses the tolerance except the not-equal
        // ones.
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertNotNull(saved);
        assertNear(sand, saved.getPixel(300, 150));
        assertNotEquals(sand, saved.getPixel(160, 30));
        assertNear(resourceColour(StickerResources.stickerIds[5]), saved.getPixel(60, 190));
        assertNear(Color.BLUE, saved.getPixel((int) photo.x, (int) photo.y));

        MySandCreationActivity creations = Robolectric.buildActivity(MySandCreationActivity.class).setup().get();
        GridView grid = creations.findViewById(R.id.image_list);
        // Polls up to 50 times, idling the main looper and sleeping 50 ms each time (about 2.5 s),
        // until the grid has an adapter.
        for (int i = 0; i < 50 && grid.getAdapter() == null; i++) {
            idle();
            Thread.sleep(50);
        }
        // The file just saved must be the grid's first item.
        assertEquals(path, grid.getAdapter().getItem(0));
    }
}
