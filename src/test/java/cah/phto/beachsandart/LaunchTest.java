/*
 * Starts the app as Android would: the androidx startup provider runs, and the launcher activity
 * comes from the package manager's launch intent instead of being named. The first test steps the
 * main looper to 2900 ms, checks that nothing has started, then adds 100 ms and expects
 * MainActivity and a finishing splash before drawing the main screen to a PNG. The second sets
 * MainActivity.isExiting before launch and expects the hand-over with no clock advance.
 */
package cah.phto.beachsandart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.startup.InitializationProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The launch, the app's start: the manifest's Application and launcher run as Android would start
 * them; the splash hands over to MainActivity after 3 s, whose screen is written to
 * target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    @After
    public void resetExit() {
        // isExiting is static, and leaving it set would skip the delay in later tests in the same
        // process.
        MainActivity.isExiting = false;
    }

    private Activity launch() throws Exception {
        Robolectric.setupContentProvider(InitializationProvider.class, "cah.phto.beachsandart.androidx-startup");
        // The launcher is resolved from the manifest, loaded by class name and checked to be an
        // Activity subclass before it is built.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("cah.phto.beachsandart");
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void splashOpensMainScreenAfterThreeSeconds() throws Exception {
        Activity splash = launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(splash instanceof SplashActivity);

        // At 2900 ms nothing may have started; the next 100 ms reaches 3000 ms and must start
        // MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Built from the intent the splash started, so the main screen gets the same extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Activity on top: " + main.getClass().getName());

        View screen = main.getWindow().getDecorView();
        // The decor view is drawn at its laid-out size, so the PNG holds the whole window, system
        // areas included.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // A relative path, resolved against the working directory of the test run.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen written to " + png.getAbsolutePath());
    }

    @Test
    public void splashOpensMainScreenAtOnceWhenExiting() throws Exception {
        // Set before launch, so the splash sees it from its first setup.
        MainActivity.isExiting = true;
        Activity splash = launch();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
