/*
 * Robolectric tests for the ad placements. One checks that the main screen's placeholder holds a
 * single NativeAdView, with the headline filled in and the body and icon views hidden. The other
 * starts the app through its startup provider and follows the AppOpenManager log tag: the first
 * launch reports it cannot show an ad, and a return from the background reports that it will.
 */
package cah.phto.beachsandart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** Ads: the native ad in the main screen's slot, and the app-open ad on return to the foreground. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void mainScreenShowsNativeAdWithMissingAssetsHidden() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks queued on the main looper so the slot is filled before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout slot = main.findViewById(R.id.fl_adplaceholder);
        assertEquals(1, slot.getChildCount());
        NativeAdView ad = (NativeAdView) slot.getChildAt(0);
        assertEquals("Test ad", ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.ad_body).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.ad_app_icon).getVisibility());
    }

    /**
     * Keeps only AppOpenManager messages and drops the "onStart" lines, so lifecycle logging
     * doesn't change the expected list.
     */
    private static List<String> appOpenLogs() {
        return ShadowLog.getLogsForTag("AppOpenManager").stream()
                .map(l -> l.msg).filter(m -> !m.equals("onStart")).collect(Collectors.toList());
    }

    @Test
    public void appOpenAdShowsWhenAppReturnsToForeground() {
        // Runs the androidx startup initializers the way a real process start would, before the
        // activity is built.
        Robolectric.setupContentProvider(InitializationProvider.class, "cah.phto.beachsandart.androidx-startup");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Can not show ad."), appOpenLogs());

        main.pause().stop();
        // The app stays in the background for 800 ms of main-looper time before it comes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        main.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The list only grows, so the second entry must come after the first launch's refusal.
        assertEquals(List.of("Can not show ad.", "Will show ad."), appOpenLogs());
    }
}
