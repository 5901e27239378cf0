/*
 * Shows an image file given by path and lets the user share it through the system chooser or
 * delete it after confirming, with a banner ad and an interstitial ad on the screen. The path
 * arrives as the "ImagePath" intent extra and is held in one field that the preview, the share
 * intent and the delete action all read. onCreate must create the AdView before loadBannerAd and
 * onDestroy use it, and it starts the interstitial load early. The loaded interstitial is shown
 * only from the delayed back handler, which moves on to MySandCreationActivity.
 */
package cah.phto.beachsandart;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;

@SuppressLint("WrongConstant")
public class PhotoPreviewActivity extends AppCompatActivity
{
        ImageView imageViewBack,btnShare,btnDelete,previewImage;
        /**
         * Mutable ARGB_8888 copy of the decoded file, and the bitmap the ImageView displays.
         */
        Bitmap bitmap;
        String imagePath;

        private FrameLayout adContainer;
        /**
         * Null until the load callback delivers an ad, and null again after a failed load or once
         * the ad has been shown.
         */
        private InterstitialAd interstitialAd;
        private AdView adView;

        /**
         * Converts the screen width from pixels to dp, because the adaptive banner API takes its
         * width in dp. For example, 1080 px at density 2.75 gives 392.7, which the int cast
         * truncates to 392.
         */
        private AdSize createAdSize() {
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                float widthPixels = outMetrics.widthPixels;
                float density = outMetrics.density;

                int adWidth = (int) (widthPixels / density);
                return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        }

        /**
         * Expects adView to be created and given its unit id already. The size is set before
         * loadAd because the view needs a size to load into.
         */
        private void loadBannerAd() {
                // Create an ad request.
                AdRequest adRequest = new AdRequest.Builder().build();
                // Get the ad size.
                AdSize adSize = createAdSize();

                // Set the adaptive ad size to the ad view.
                adView.setAdSize(adSize);

                // Start loading the ad into the ad view.
                adView.loadAd(adRequest);
        }

        @Override
        protected void onDestroy() {
                // adView is assigned in onCreate, so this relies on onCreate having reached that
                // point.
                adView.destroy();
                super.onDestroy();
        }

        @Override
        public void onBackPressed()
        {
                // Replaces back handling entirely, since super is not called. A non-cancelable
                // progress dialog blocks input during the wait.
                final ProgressDialog progress = new ProgressDialog(this);
                progress.setMessage("Showing ads...");
                progress.setCancelable(false);
                progress.show();

                // After 1000 ms on the main thread's looper, the dialog closes,
                // MySandCreationActivity starts, the interstitial is shown if one has loaded, and
                // this activity finishes. If no ad has loaded, the user simply lands on the next
                // screen.
                new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                                progress.dismiss();
                                Intent intent = new Intent(PhotoPreviewActivity.this, MySandCreationActivity.class);
                                startActivity(intent);
                                showInterstitialAd();
                                finish();
                        }
                }, 1000);

        }

        /**
         * Requests an interstitial for the unit id in the interstitial string resource. The result
         * arrives later through the callback, so showInterstitialAd sees null if it runs before
         * loading ends.
         */
        void loadInterstitialAd() {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(this, getString(R.string.interstitial), adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                                interstitialAd = null;
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                                interstitialAd = ad;
                        }
                });
        }

        /**
         * Shows the ad only when one has loaded. The show callback clears the field, so a loaded
         * ad is shown at most once.
         */
        void showInterstitialAd() {
                if (interstitialAd != null) {
                        interstitialAd.show(PhotoPreviewActivity.this);
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                }
                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                }
                                @Override
                                public void onAdShowedFullScreenContent() {
                                        interstitialAd = null;
                                }
                        });
                }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_photo_preview);

                adContainer = findViewById(R.id.ad_view_container);
                // The banner is built in code and placed in the layout's container, so it gets its
                // unit id before loadBannerAd runs.
                adView = new AdView(this);
                adView.setAdUnitId(getString(R.string.banner));
                adContainer.addView(adView);

                loadBannerAd();
                loadInterstitialAd();

                // The back icon goes through onBackPressed, so it follows the same delayed ad flow
                // as system back.
                imageViewBack=findViewById(R.id.imageViewBack);
                imageViewBack.setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View v)
                        {
                                onBackPressed();
                        }
                });

                previewImage=findViewById(R.id.iv_image);
                btnShare=findViewById(R.id.btnShare1);
                btnDelete=findViewById(R.id.btnDelete);

                // decodeFile returns null for a missing or undecodable file, so the extra must
                // name a readable image before copy is called on the result.
                imagePath=getIntent().getStringExtra("ImagePath");
                bitmap = BitmapFactory.decodeFile(imagePath);
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                previewImage.setImageBitmap(bitmap);

                btnShare.setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View view)
                        {
                                // The subject is the app name, and the text carries a store link
                                // built from this package name. The image goes as a content URI
                                // of the manifest's FileProvider, readable by the chosen app.
                                String subject = getResources().getString(R.string.app_name);

                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.putExtra(Intent.EXTRA_SUBJECT, subject);
                                File fileImage = new File(imagePath);
                                // The authority must match the FileProvider declared for this
                                // package. getUriForFile throws IllegalArgumentException for a
                                // file outside that provider's configured paths.
                                Uri uri = FileProvider.getUriForFile(PhotoPreviewActivity.this, getPackageName() + ".fileprovider", fileImage);
                                share.setType("image/jpg");
                                share.putExtra(Intent.EXTRA_TEXT, "I created Sand Art image using this app :http://play.google.com/store/apps/details?id=" + getPackageName());
                                share.putExtra(Intent.EXTRA_STREAM, uri);
                                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                startActivity(Intent.createChooser(share, "Share Image"));
                        }
                });

                btnDelete.setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View view)
                        {
                                // Deleting needs an explicit "Yes"; "No" only dismisses the dialog
                                // and leaves both the file and the screen as they are.
                                new AlertDialog.Builder(PhotoPreviewActivity.this)
                                        .setMessage("Do you want to delete this image?")
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                                        {
                                                public void onClick(DialogInterface dialog, int which)
                                                {
                                                        File fileDelete = new File(imagePath);
                                                        // File.delete returns false instead of throwing when
                                                        // the file is missing or cannot be removed, and the
                                                        // toast reports which outcome happened.
                                                        Toast.makeText(getApplicationContext(), fileDelete.delete() ? "Image Deleted" : "Could not delete the image", Toast.LENGTH_SHORT).show();
                                                        // The screen closes after either outcome.
                                                        finish();
                                                }
                                        })
                                        .setNegativeButton("No", new DialogInterface.OnClickListener()
                                        {
                                                public void onClick(DialogInterface dialog, int which)
                                                {
                                                        dialog.dismiss();
                                                }
                                        })
                                        .create()
                                        .show();
                        }
                });
        }
}
