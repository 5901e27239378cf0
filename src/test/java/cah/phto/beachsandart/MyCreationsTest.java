/*
 * Puts real image files in the app's folder on external storage, starts MySandCreationActivity,
 * waits for its grid to get an adapter, then clicks, presses back and checks files, visibility and
 * finishing. The files must be written before open(), because the listing starts with the
 * activity. The file and image helpers are static because PreviewTest also uses image() to make
 * its file.
 */
package cah.phto.beachsandart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The saved JPEGs in the creations grid, select all, delete after "Yes"; the back rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCreationsTest {

    /**
     * Builds a path inside the folder named by R.string.folder_name under external storage, so the
     * tests and the activity look in the same place.
     */
    static File file(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.folder_name));
        // The mkdirs result is ignored because it is false when the folder already exists, which
        // is the normal case after the first file.
        dir.mkdirs();
        return new File(dir, name);
    }

    /** Writes a real small image; the format follows the name. */
    static File image(String name) throws Exception {
        File f = file(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Writes a blank 8 by 6 bitmap at quality 90. A name ending in png gives a real PNG
            // and any other name a JPEG, so the PNG below is a true image that the grid still has
            // to skip.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(name.endsWith("png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** The listing runs in an AsyncTask off the main thread; waits for its result on the grid. */
    private static MySandCreationActivity open() throws Exception {
        // setup() runs create, start and resume, so the listing has already begun when get()
        // returns.
        MySandCreationActivity a = Robolectric.buildActivity(MySandCreationActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.image_list);
        // Polls at most 500 times with a 10 ms sleep, about five seconds in all. Each round runs
        // the posted main-thread work, so the task's result can reach the grid; while the adapter
        // is null, the listing has not delivered.
        for (int i = 0; i < 500 && grid.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("listing never finished", grid.getAdapter());
        return a;
    }

    /**
     * Reads the adapter afresh on each call, so a test sees whatever the activity last set on the
     * grid.
     */
    private static ListAdapter grid(MySandCreationActivity a) {
        return ((GridView) a.findViewById(R.id.image_list)).getAdapter();
    }

    @Test
    public void listsJpegsNewestFirstAndDeletesAllAfterYes() throws Exception {
        // Only the two JPEGs should be listed, with the 2000 file first; the PNG must be left out
        // of the count.
        File older = image("SandArt_1000.jpg"), newer = image("SandArt_2000.jpg");
        File png = image("SandArt_3000.png");
        MySandCreationActivity a = open();
        ListAdapter grid = grid(a);
        assertEquals(2, grid.getCount());
        assertEquals(newer.getPath(), grid.getItem(0));
        assertEquals(older.getPath(), grid.getItem(1));
        assertEquals(View.GONE, a.findViewById(R.id.info_txt).getVisibility());

        // Select all has to show the delete button, and delete then opens a confirmation whose
        // positive button removes the selected files.
        a.findViewById(R.id.selectall).performClick();
        View delete = a.findViewById(R.id.btndeleteall);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // This is cast to the appcompat AlertDialog, because the platform shadow's AlertDialog
        // lookup would not find it.
        Dialog d = ShadowDialog.getLatestDialog();
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through a Handler
        assertFalse(older.exists());
        assertFalse(newer.exists());
        // The PNG was never listed, so a delete-all leaves it alone.
        assertTrue(png.exists());
        // After deleting, the activity finishes and starts a new MySandCreationActivity instead of
        // updating the grid in place.
        assertTrue(a.isFinishing());
        assertEquals(MySandCreationActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFolderShowsInfoText() throws Exception {
        // file("x") is never written. It only makes the folder exist, so the listing meets an
        // empty folder rather than a missing one.
        file("x").getParentFile().mkdirs();
        MySandCreationActivity a = open();
        assertEquals(0, grid(a).getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.info_txt).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.selectall).getVisibility());
    }

    @Test
    public void backClearsFullSelectionButClosesWithPartSelection() throws Exception {
        image("SandArt_1000.jpg");
        image("SandArt_2000.jpg");
        MySandCreationActivity a = open();
        View delete = a.findViewById(R.id.btndeleteall);
        a.findViewById(R.id.selectall).performClick();
        // With every item selected, back clears the selection and hides delete instead of closing
        // the screen.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(View.GONE, delete.getVisibility());

        GridView grid = a.findViewById(R.id.image_list);
        // Inflates a fresh cell for the second item and clicks its selection image, so exactly one
        // of the two is selected, which is enough to show delete again.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.selectionimg).performClick();
        assertEquals(View.VISIBLE, delete.getVisibility());
        // With only part of the list selected, back closes the screen.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
