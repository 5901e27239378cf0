/*
 * Opens PhotoPreviewActivity on a JPEG made by MyCreationsTest.image and checks, in turn, the
 * shown picture, the share intent, delete after confirming, and the timed way back. The share
 * check goes beyond the intent: it reads the shared URI through the app's FileProvider and
 * compares the bytes with the file. The back check steps the main looper's clock to pin the delay
 * at one second.
 */
package cah.phto.beachsandart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

/** The preview shows the image, shares the file, deletes it after "Yes", and goes back via ads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewTest {

    private PhotoPreviewActivity open(File f) {
        // The activity finds its file through the ImagePath string extra. setup() runs it up to
        // resume, so the image is already set when open returns.
        Intent i = new Intent().putExtra("ImagePath", f.getPath());
        return Robolectric.buildActivity(PhotoPreviewActivity.class, i).setup().get();
    }

    @Test
    public void showsSharesAndDeletesTheImage() throws Exception {
        File f = MyCreationsTest.image("SandArt_1000.jpg");
        PhotoPreviewActivity a = open(f);
        // 8 is the width that image() writes, which shows that the saved file itself was decoded
        // into the view.
        assertEquals(8, ((ImageView) a.findViewById(R.id.iv_image)).getDrawable().getIntrinsicWidth());

        a.findViewById(R.id.btnShare1).performClick();
        // Share starts a chooser that wraps the real send intent, so the send intent is taken out
        // of EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content URI carrying a read grant, not a plain file path, or
        // another app could not open it.
        assertEquals("content", uri.getScheme());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The manifest's provider, as the system would start it for the receiving app.
        Robolectric.buildContentProvider(FileProvider.class)
                .create(a.getPackageManager().resolveContentProvider(uri.getAuthority(), 0));
        // Reading the URI through the content resolver must give back the file's exact bytes,
        // which proves the URI maps to the saved image.
        try (InputStream in = a.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(f.toPath()), in.readAllBytes());
        }
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=cah.phto.beachsandart"));

        a.findViewById(R.id.btnDelete).performClick();
        // The platform AlertDialog shadow is used here, unlike the appcompat dialog on the
        // creations screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through a Handler
        assertFalse(f.exists());
        assertTrue(a.isFinishing());
    }

    @Test
    public void backShowsAdsMessageThenMyCreationsAfterOneSecond() throws Exception {
        PhotoPreviewActivity a = open(MyCreationsTest.image("SandArt_1000.jpg"));
        a.findViewById(R.id.imageViewBack).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Showing ads...", shadowOf(progress).getMessage().toString());
        // At 990 ms nothing has started yet; 10 more ms reach one second, when the creations
        // screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(990));
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(MySandCreationActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The progress dialog must be dismissed before leaving, and this activity finishes.
        assertFalse(progress.isShowing());
        assertTrue(a.isFinishing());
    }
}
