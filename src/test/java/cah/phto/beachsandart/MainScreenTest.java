/*
 * Robolectric tests for MainActivity. The field initializer builds a fresh activity for every test
 * method, because JUnit creates a new instance each time. They cover the storage permission gate
 * before SelectSandActivity and MySandCreationActivity on the current SDK and on SDK 32, the
 * share, rate and privacy entries of the more menu, and how back-press chooses between the rate
 * dialog and the exit dialog. That choice depends on the "apprater" preferences.
 */
package cah.phto.beachsandart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The main screen: the storage permission gate, the more menu and leaving the screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The Play Store URL that the share text and both rate intents must carry.
     */
    private static final String STORE = "http://play.google.com/store/apps/details?id=cah.phto.beachsandart";
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    @After
    public void resetExit() {
        MainActivity.isExiting = false;
    }

    private String next() {
        // next() returns null both when nothing started and when the started intent has no
        // component.
        Intent i = shadowOf(main).getNextStartedActivity();
        // A permission request starts the system's request intent, which names no component.
        return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
    }

    private View popupItem(int id) {
        main.findViewById(R.id.more_btn).performClick();
        // The popup is shown again on every call, and the item is looked up in its content view.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    private SharedPreferences rater() {
        // Mode 0 is MODE_PRIVATE.
        return main.getSharedPreferences("apprater", 0);
    }

    @Test
    public void storagePermissionGatesBothScreens() {
        // From API 33 the permission is never granted, so both screens open without a request.
        main.findViewById(R.id.draw_on_sand).performClick();
        assertEquals(SelectSandActivity.class.getName(), next());
        main.findViewById(R.id.my_sand_creation).performClick();
        assertEquals(MySandCreationActivity.class.getName(), next());
        // On the current SDK no permission request is made at all.
        assertNull(shadowOf(main).getLastRequestedPermission());

        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is changed by reflection and restored in finally, so a failed assertion can't
        // leak SDK 32 into other tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            gateOnApi32();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    private void gateOnApi32() {
        main.findViewById(R.id.draw_on_sand).performClick();
        // Request code 101 belongs to the drawing path and 102 to the creations path.
        assertEquals(101, shadowOf(main).getLastRequestedPermission().requestCode);
        assertNull(next());
        String[] perm = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denial shows a toast and starts nothing.
        main.onRequestPermissionsResult(101, perm, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Please allow permission", ShadowToast.getTextOfLatestToast());
        assertNull(next());

        main.findViewById(R.id.my_sand_creation).performClick();
        assertEquals(102, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(102, perm, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MySandCreationActivity.class.getName(), next());

        // With the permission already granted, the click goes straight to the screen without a
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perm);
        main.findViewById(R.id.draw_on_sand).performClick();
        assertEquals(SelectSandActivity.class.getName(), next());
    }

    @Test
    public void moreMenuSharesRatesAndShowsPolicy() throws Exception {
        popupItem(R.id.shareapp).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The share goes through a chooser; the inner SEND intent travels in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(STORE));

        popupItem(R.id.rateapp).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        // When opened from the menu, the rate dialog hides di_never, and rating from there stores
        // nothing in the preferences.
        assertEquals(View.GONE, rate.findViewById(R.id.di_never).getVisibility());
        rate.findViewById(R.id.di_rate_now).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(STORE, view.getDataString());
        assertFalse(rate.isShowing());
        assertFalse(rater().contains("shownever"));

        popupItem(R.id.privacy).performClick();
        Intent policy = shadowOf(main).getNextStartedActivity();
        assertEquals(PolicyActivity.class.getName(), policy.getComponent().getClassName());
        PolicyActivity page = Robolectric.buildActivity(PolicyActivity.class, policy).setup().get();
        WebView web = page.findViewById(R.id.webViewprivacy);
        assertEquals("file:///android_asset/privacyoption.html", shadowOf(web).getLastLoadedUrl());
        // open throws if the asset is missing, so this checks that the page's file exists.
        page.getAssets().open("privacyoption.html").close();
    }

    @Test
    public void backRatesOnceThenExitDialogExits() {
        // The first back-press shows the rate dialog. Rating now stores show_never = 1 and
        // shownever = true, and opens the store.
        main.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.di_rate_now).performClick();
        assertFalse(rate.isShowing());
        assertEquals(1, rater().getInt("show_never", 0));
        assertTrue(rater().getBoolean("shownever", false));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());

        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // The second back-press gets a new dialog, the exit one, because the preferences now say
        // rating is done.
        assertNotSame(rate, exit);
        exit.findViewById(R.id.yes).performClick();
        assertTrue(MainActivity.isExiting);
        assertTrue(main.isFinishing());
    }

    @Test
    public void rateLaterThenExitDialogNoStays() {
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.di_never).performClick();
        // di_never leaves the preferences empty, so the next back-press still has to reach the
        // exit dialog.
        assertTrue(rater().getAll().isEmpty());
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(MainActivity.isExiting);
        assertFalse(main.isFinishing());
    }

    @Test
    public void storedShowNeverGoesStraightToExitDialog() {
        // commit writes synchronously, so the stored values are in place before back is pressed.
        rater().edit().putInt("show_never", 1).putBoolean("shownever", true).commit();
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertNotNull(exit.findViewById(R.id.yes));
        // The dialog has the exit "yes" button but no rate button, so the rate dialog was skipped.
        assertNull(exit.findViewById(R.id.di_rate_now));
    }
}
