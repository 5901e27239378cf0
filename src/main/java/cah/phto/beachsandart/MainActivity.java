/*
 * Runs the home screen: a native ad, two buttons that open the drawing and saved-art screens, a
 * "more" popup for sharing, rating and the policy page, and a back-press flow that may show a
 * rating prompt before the exit dialog. The drawing and saved-art buttons need storage permission
 * on API 23–32, and request codes 101 and 102 tell onRequestPermissionsResult which screen to open
 * once permission is granted. The rating prompt's state comes from two sources: the "apprater"
 * SharedPreferences, which last across launches, and the per-instance rateDialogShown flag. The
 * native ad is loaded in onCreate, kept in nativeAd and destroyed when it is replaced or when the
 * activity ends.
 */
package cah.phto.beachsandart;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

public class MainActivity extends AppCompatActivity {

    ImageView drawOnSandButton, mySandCreationButton, moreButton;
    PopupWindow morePopup;
    Dialog rateUsDialog;
    /**
     * Reloaded from the "apprater" preferences on each back press by checkRateDialog;
     * showNeverCount is also incremented and written back by onRateNowClicked.
     */
    int showNeverCount, showRateCount;
    TextView neverButton, rateNowButton;
    /**
     * rateDialogShown lives only in this instance, so a new MainActivity can show the rating
     * prompt again; shownNever mirrors the persisted "shownever" flag.
     */
    boolean rateDialogShown = false, shownNever = false;
    /**
     * Public static flag set to true just before the task is finished; nothing in this class ever
     * resets it to false.
     */
    public static boolean isExiting=false;
    /**
     * The one native ad currently shown, kept so it can be destroyed when a newer ad arrives or in
     * onDestroy.
     */
    private NativeAd nativeAd;
    TextView nativeExitText;



    /**
     * The transparent window background lets the shape drawn by exit_dialog show through. "Yes"
     * closes the app through onExitConfirmed, and "No" only dismisses the dialog and stays on this
     * screen.
     */
    private void showExitDialog() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.exit_dialog);


        TextView yes = dialog.findViewById(R.id.yes);
        TextView no = dialog.findViewById(R.id.no);
        // if button is clicked, close the custom dialog
        yes.setOnClickListener(view -> {
            onExitConfirmed(dialog, view);
        });
        no.setOnClickListener(view -> {
            dialog.dismiss();
        });

        dialog.show();

    }

    public void openPlayStore(){
        // An http store URL lets any handler for that link open it, whether the store app or a
        // browser.
        Intent browseApp = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
        startActivity(browseApp);
    }

    /**
     * The rating prompt is shown only when "shownever" is false and this instance has not shown it
     * yet. Every other path leads to the exit dialog. Trace: on a first launch with empty prefs
     * the first back press shows the prompt and sets rateDialogShown. If the user picks "later",
     * the second back press shows the exit dialog. Once "rate now" has stored shownever=true,
     * every later back press, on any launch, goes straight to the exit dialog.
     */
    public void checkRateDialog(){

        SharedPreferences prefs = getSharedPreferences("apprater", MODE_PRIVATE);
        showNeverCount = prefs.getInt("show_never", 0);
        showRateCount = prefs.getInt("show_rate", 0);
        shownNever = prefs.getBoolean("shownever", false);

        if (!shownNever){

            if (!rateDialogShown){

                // Either count below its threshold is enough; with both at 0 the prompt is shown.
                if (showNeverCount < 1 || showRateCount < 2){
                    showRateDialog();
                }
            }else{
                showExitDialog();
            }
        }else{
            showExitDialog();
        }
    }

    @Override
    public void onBackPressed() {

        // super is never called, so back alone never finishes this activity; only the exit
        // dialog's "yes" does.
        checkRateDialog();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Looked up before the ad load starts, because showNativeAd hides this text as soon as an
        // ad arrives.
        nativeExitText=findViewById(R.id.tv_nativeexit);



        loadNativeAd();



        drawOnSandButton = findViewById(R.id.draw_on_sand);
        drawOnSandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // Runtime permission checks exist from API 23. Below that the permission comes
                // with installation, and from API 33 it is never granted, so the screen opens
                // directly.
                if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 33) {
                    int hasWriteExternalStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                        // Code 101 makes onRequestPermissionsResult open SelectSandActivity on
                        // grant; the return keeps the screen from opening until then.
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                101);
                        return;
                    }
                    intent = new Intent(MainActivity.this, SelectSandActivity.class);
                    startActivity(intent);
                }
                else {
                    intent = new Intent(MainActivity.this, SelectSandActivity.class);
                    startActivity(intent);
                }
            }
        });

        mySandCreationButton = findViewById(R.id.my_sand_creation);
        mySandCreationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 33) {
                    int hasWriteExternalStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                        // Code 102 is matched in onRequestPermissionsResult to open
                        // MySandCreationActivity once permission is granted.
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                102);
                        return;
                    }
                    intent = new Intent(MainActivity.this, MySandCreationActivity.class);
                    startActivity(intent);
                }
                else {
                    intent = new Intent(MainActivity.this, MySandCreationActivity.class);
                    startActivity(intent);
                }
            }
        });


        moreButton=findViewById(R.id.more_btn);
        moreButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View view) {
                // Each tap builds a fresh popup and overwrites morePopup, so the item handlers
                // below dismiss whichever popup was built most recently.
                morePopup = new PopupWindow(MainActivity.this);
                // A background drawable is set so the outside-touch setting below can dismiss the
                // popup on older platform versions.
                morePopup.setBackgroundDrawable(new BitmapDrawable());

                final View popupView = getLayoutInflater().inflate(R.layout.pop_window, null);
                morePopup.setContentView(popupView);
                LinearLayout shareApp = popupView.findViewById(R.id.shareapp);
                LinearLayout rateApp = popupView.findViewById(R.id.rateapp);
                LinearLayout privacyPolicy =popupView.findViewById(R.id.privacy);
                shareApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        // The shared text carries a store link built from this app's package name.
                        String shareBody = "Try this awesome application " + getResources().getString(R.string.app_name) + " .click the link to download now http://play.google.com/store/apps/details?id=" + getPackageName();
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(sharingIntent, "Share using"));
                        morePopup.dismiss();
                    }
                });


                rateApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        morePopup.dismiss();
                        // This dialog reuses rate_us_layout with the "never" button hidden. It
                        // does not touch the "apprater" counters, so rating from here does not
                        // stop the back-press prompt.
                        final Dialog dialog = new Dialog(MainActivity.this);

                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.setContentView(R.layout.rate_us_layout);
                        // These overwrite the same fields that showRateDialog fills.
                        neverButton = dialog.findViewById(R.id.di_never);
                        rateNowButton = dialog.findViewById(R.id.di_rate_now);

                        neverButton.setVisibility(View.GONE);
                        rateNowButton.setOnClickListener(view -> {
                            Intent browseApp = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                            startActivity(browseApp);
                            dialog.dismiss();
                        });
                        dialog.show();

                   }
                });



                privacyPolicy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        morePopup.dismiss();
                        Intent intent = new Intent(MainActivity.this, PolicyActivity.class);
                        startActivity(intent);
                    }
                });


                // Focusable lets the popup receive the back key. Outside-touchable dismisses it on
                // taps outside, and it is anchored 20 px below the tapped button.
                morePopup.setFocusable(true);
                morePopup.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                morePopup.setOutsideTouchable(true);
                morePopup.showAsDropDown(view, 0, 20);

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Releases the ad held by this screen; showNativeAd also destroys any ad that arrives
        // after this point.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, falls through without opening
        // anything or showing a toast.
        if (grantResults.length > 0) {
            if (requestCode == 101) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, SelectSandActivity.class);
                    startActivity(intent);
                    return;
                }
            } else if (requestCode == 102) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, MySandCreationActivity.class);
                    startActivity(intent);
                    return;
                }
            } else {
                // Unknown request codes return here, so the toast below appears only when 101 or
                // 102 was denied.
                return;
            }
            Toast.makeText(this, "Please allow permission", Toast.LENGTH_SHORT).show();
        }
    }



    private void onExitConfirmed(Dialog dialog, View view) {
        dialog.dismiss();
        isExiting=true;
        // Finishes this activity and all activities below it in the same task.
        finishAffinity();
    }

    private void onRateLaterClicked(View view) {
        // Counters stay untouched, but rateDialogShown is already true, so the next back press in
        // this instance shows the exit dialog.
        rateUsDialog.dismiss();
    }

    private void onRateNowClicked(View view) {
        // Going from 0 to 1 also stores shownever=true, which makes checkRateDialog skip the
        // prompt on every later launch. apply() writes the change in the background, and the store
        // is opened before the dialog is dismissed.
        ++showNeverCount;

        SharedPreferences prefs = getSharedPreferences("apprater", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("show_never", showNeverCount);

        if (showNeverCount == 1){

            editor.putBoolean("shownever", true);
        }

        editor.apply();
        openPlayStore();

        rateUsDialog.dismiss();
    }
    /**
     * Hides the exit placeholder text as soon as any ad arrives. If the activity is going away,
     * the incoming ad is handed straight back through destroy() and never stored. Otherwise the
     * previously held ad gets destroy() before the field is replaced, so only one ad is held at a time.
     */
    private void showNativeAd(NativeAd ad) {
        nativeExitText.setVisibility(View.GONE);
        if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
            ad.destroy();
            return;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = ad;
        FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
        populateNativeAdView(ad, adView);
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }

    /**
     * Registers each asset view with the NativeAdView, fills it from the ad, and binds the ad
     * last. The casts assume that ad_unified uses TextView, Button, ImageView and RatingBar for
     * these ids.
     */
    private void populateNativeAdView(NativeAd nativeAd,
                                      NativeAdView adView) {
        // Set the media view.
        com.google.android.gms.ads.nativead.MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // Headline and media are always set; only the assets below are checked for null.
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // Optional assets are hidden when the ad does not provide them.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        // The icon is set to GONE, so its space collapses; the other optional assets use INVISIBLE
        // and keep their space in the layout.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);

        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Bound only after every asset view is registered and filled, so the SDK sees the complete
        // view.
        adView.setNativeAd(nativeAd);
    }

    private void showRateDialog() {

        // Set before the dialog is built, so a second back press goes to the exit dialog even
        // though this dialog cannot be cancelled.
        rateDialogShown = true;
        rateUsDialog = new Dialog(MainActivity.this);

        rateUsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancellable, so the user has to choose "later" or "rate now" to close it.
        rateUsDialog.setCancelable(false);
        rateUsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        rateUsDialog.setContentView(R.layout.rate_us_layout);

        neverButton = rateUsDialog.findViewById(R.id.di_never);
        rateNowButton = rateUsDialog.findViewById(R.id.di_rate_now);
        neverButton.setOnClickListener(view -> {
            onRateLaterClicked(view);
        });
        rateNowButton.setOnClickListener(view -> {
            onRateNowClicked(view);
        });

        rateUsDialog.show();
    }

    private void loadNativeAd() {
        // The ad unit id comes from the native_ads_id string resource.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_ads_id));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // This may run after the activity has started finishing; showNativeAd checks for
                // that and destroys the ad.
                showNativeAd(nativeAd);
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true).build();
        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(videoOptions);


        // A failed load changes nothing on screen, so the exit placeholder text stays visible.
        AdLoader adLoader = builder.withNativeAdOptions(adOptionsBuilder.build()).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                String error = String.format("domain: %s, code: %d, message: %s", adError.getDomain(),
                        adError.getCode(), adError.getMessage());

            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

}
