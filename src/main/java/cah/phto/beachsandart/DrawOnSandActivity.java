/*
 * Shows the chosen sand and lets the user add brush strokes, stamped stickers and cropped photos
 * over it, then saves the whole layout as one JPEG. onCreate reads the "position" extra, clears
 * the static stroke, undo and sticker-mode state left by any earlier screen, and puts a
 * SandDrawView into sandLayout. The sand itself is set up later, inside the SandDrawing listener.
 * A photo is handled in steps: the picker's result is decoded into pickedBitmap,
 * CircleCropActivity is started, and its croppedBitmap becomes a DrawableSticker. saveSandArt
 * hides the sticker outline, rebuilds the layout's drawing cache, writes it to a file and opens
 * the preview.
 */
package cah.phto.beachsandart;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cah.phto.beachsandart.PhotoSticker.DrawableSticker;
import cah.phto.beachsandart.PhotoSticker.StickerView;
import cah.phto.beachsandart.SandDraw.SandDrawView;
import cah.phto.beachsandart.SandDraw.SandDrawing;
import cah.phto.beachsandart.data.StickerResources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The drawing screen: the chosen sand with brush strokes, sticker stamps and photo stickers on
 * top, saved together as one JPEG. The static members are read by the sand and sticker views.
 */
public class DrawOnSandActivity extends AppCompatActivity {
    /**
     * Request codes that onActivityResult tells apart: PICK_IMAGE for the content picker,
     * CROP_IMAGE for the crop screen.
     */
    static final int PICK_IMAGE = 201;
    static final int CROP_IMAGE = 202;

    /**
     * Set from the picker's stream just before the crop screen starts; the cropped result comes
     * back through CircleCropActivity.croppedBitmap, not through the result intent.
     */
    public static Bitmap pickedBitmap;
    public static SandDrawing sandDrawing;
    /**
     * Not reset in onCreate, so a new drawing screen starts with the size last chosen on the seek
     * bar.
     */
    public static int brushSize = 20;
    /**
     * Only its size matters here: undo pops the last entry when there is one, and redo pushes 1
     * when there is a stroke to restore.
     */
    public static ArrayList<Integer> undoStack = new ArrayList<>();
    public static StickerView stickerView;
    public static FrameLayout sandLayout;
    /**
     * One-based form of position; for example, position 4 gives sand number 5.
     */
    public static int sandNumber;
    /**
     * Cleared on each new screen and set once a sticker is chosen from the list.
     */
    public static boolean sandChanged = false;
    /**
     * Index into StickerResources.stickerIds, taken from the list item that was tapped.
     */
    public static int selectedStickerIndex;
    public static SeekBar dotsSizeBar;

    ImageView sandImage;
    SandDrawView sandDrawView;
    /**
     * Zero-based index into StickerResources.sandIds; it is 0 when the intent carries no
     * "position" extra.
     */
    int position;

    /**
     * Called when a finger lifts from the stamps; drops the layout's drawing cache so the next
     * save captures them.
     */
    public static void commitSandArt() {
        // saveSandArt also calls this before enabling the cache, so every save renders the layout
        // again instead of reusing an older bitmap.
        sandLayout.destroyDrawingCache();
        sandLayout.setDrawingCacheEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_on_sand);

        position = getIntent().getIntExtra("position", 0);
        sandNumber = position + 1;
        sandLayout = findViewById(R.id.sand_layout);
        sandImage = findViewById(R.id.sand_image);
        sandDrawing = findViewById(R.id.sand_drawing);
        stickerView = findViewById(R.id.sticker_view);
        dotsSizeBar = findViewById(R.id.dots_size);

        // The strokes, stamps and undo history are static; a new screen starts without them.
        sandDrawing.clearStrokes();
        SandDrawing.undoneStrokes.clear();
        undoStack.clear();
        sandChanged = false;
        StickerResources.stickersEnabled = false;

        // onDraw clears its canvas with CLEAR and the brush blurs, so the strokes get a layer of
        // their own instead of wiping the sand beneath them.
        sandDrawing.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Sized from the display metrics, because the layout has no measured size yet in onCreate.
        sandDrawView = new SandDrawView(this, metrics.widthPixels, metrics.heightPixels);
        sandDrawView.clear();
        // Index 1 places it second in sandLayout's drawing order: above the first child and below
        // every child after it.
        sandLayout.addView(sandDrawView, 1, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Sand setup runs in this callback rather than directly in onCreate. It decodes the sand
        // for this position, passes it to setupDrawing, clears the drawing and shows the resulting
        // background in sandImage.
        sandDrawing.setListener(() -> {
            Bitmap sand = BitmapFactory.decodeResource(getResources(), StickerResources.sandIds[position]);
            sandDrawing.setupDrawing(sand, position);
            SandDrawing.clearDrawing();
            sandImage.setImageBitmap(SandDrawing.backgroundBitmap);
        });

        // Clicking a sticker brings its outline and corner dots back after saveSandArt has turned
        // them off.
        stickerView.setOnStickerOperationListener(sticker -> {
            stickerView.setShowBorder(true);
            stickerView.setShowIcons(true);
        });

        findViewById(R.id.back).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.save).setOnClickListener(view -> saveSandArt());
        findViewById(R.id.brush_soft).setOnClickListener(view -> selectBrush(1));
        findViewById(R.id.brush_dashed).setOnClickListener(view -> selectBrush(2));
        // The guard stops remove from failing on an empty list; sandDrawing.undo() is still called
        // either way.
        findViewById(R.id.undo).setOnClickListener(view -> {
            if (!undoStack.isEmpty()) {
                undoStack.remove(undoStack.size() - 1);
            }
            sandDrawing.undo();
        });
        // The check runs before redo(), so an entry is pushed only if undoneStrokes held something
        // at the moment of the click.
        findViewById(R.id.redo).setOnClickListener(view -> {
            if (!SandDrawing.undoneStrokes.isEmpty()) {
                undoStack.add(1);
            }
            sandDrawing.redo();
        });
        // The chosen image comes back to onActivityResult under PICK_IMAGE.
        findViewById(R.id.add_photo).setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE);
        });

        SeekBar brushSizeBar = findViewById(R.id.brush_size);
        brushSizeBar.setProgress(brushSize);
        brushSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change applies the current brush type again with the new size.
                brushSize = progress;
                sandDrawing.applyBrush(StickerResources.brushType, brushSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        LinearLayout stickerList = findViewById(R.id.sticker_list);
        // 48 dp converted to pixels; at a density of 2.0 each list item is 96 × 96 px.
        int itemSize = (int) (48 * metrics.density);
        // One ImageView per sticker resource, in array order; index is copied to a final variable
        // so each click lambda keeps its own value.
        for (int i = 0; i < StickerResources.stickerIds.length; i++) {
            final int index = i;
            ImageView item = new ImageView(this);
            item.setImageResource(StickerResources.stickerIds[i]);
            item.setOnClickListener(view -> selectSticker(index));
            stickerList.addView(item, new LinearLayout.LayoutParams(itemSize, itemSize));
        }
    }

    /**
     * Type 1 is the soft brush, type 2 the dashed one. Choosing a brush leaves sticker mode.
     */
    private void selectBrush(int type) {
        // The brush type is stored statically before it is applied, so later size changes on the
        // seek bar reuse it.
        StickerResources.brushType = type;
        sandDrawing.applyBrush(StickerResources.brushType, brushSize);
        StickerResources.stickersEnabled = false;
    }

    /**
     * With stickersEnabled set, SandDrawing lets touches through to SandDrawView, which stamps the sticker.
     */
    private void selectSticker(int index) {
        selectedStickerIndex = index;
        sandChanged = true;
        StickerResources.stickersEnabled = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored for both requests.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PICK_IMAGE) {
            // Try-with-resources closes the stream; if it can't be opened, a toast is shown and
            // the crop screen is not started.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                pickedBitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                Toast.makeText(this, "Could not open the image", Toast.LENGTH_SHORT).show();
                return;
            }
            // The crop intent carries no extras; the decoded photo stays in the static
            // pickedBitmap.
            startActivityForResult(new Intent(this, CircleCropActivity.class), CROP_IMAGE);
        } else if (requestCode == CROP_IMAGE) {
            // addSticker scales the cropped bitmap to fit half the view, centres it and makes it
            // the current sticker.
            stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), CircleCropActivity.croppedBitmap)));
        }
    }

    /**
     * Writes the sand layout as a JPEG named by the time in ms, so the newest sorts first in
     * MySandCreationActivity, then opens its preview.
     */
    private void saveSandArt() {
        // The outline and dots are turned off first so they don't end up in the saved JPEG.
        stickerView.setShowBorder(false);
        stickerView.setShowIcons(false);
        commitSandArt();
        sandLayout.setDrawingCacheEnabled(true);
        // Renders all of sandLayout's children into one bitmap: the sand, the strokes, the stamps
        // and the photo stickers.
        Bitmap art = sandLayout.getDrawingCache();

        // The folder is created, along with any missing parents, under the external storage root
        // and named by folder_name.
        File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getString(R.string.folder_name));
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, "SandArt_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 100; the file still drops alpha and is lossy.
            art.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the art", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        // The preview receives the file's path in the "ImagePath" extra.
        intent.putExtra("ImagePath", file.getPath());
        startActivity(intent);
    }
}
