/*
 * Shows a splash layout and starts an interstitial load, then after 3000 ms opens MainActivity,
 * shows the ad if it has loaded, and finishes. When MainActivity.isExiting is set, it skips the
 * delay and goes straight to MainActivity without showing the ad. The single Handler field lets
 * onDestroy cancel the pending start.
 */
package cah.phto.beachsandart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class SplashActivity extends AppCompatActivity
{
        /**
         * Set by the load callback on success, and cleared on failure or once the ad has been
         * shown.
         */
        private InterstitialAd interstitialAd;
        /**
         * One instance is kept for the activity's life, so posting the runnable and cancelling it
         * in onDestroy go through the same handler.
         */
        private final Handler handler = new Handler();

        /**
         * Runs asynchronously. onCreate calls it first, which gives the request up to the 3000 ms
         * delay to finish before showInterstitialAd checks the field.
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

        void showInterstitialAd() {
                if (interstitialAd != null) {
                        // The callback is set after show(), and onAdShowedFullScreenContent clears
                        // the field so the same ad is not shown twice.
                        interstitialAd.show(SplashActivity.this);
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
                setContentView(R.layout.activity_splash);

                loadInterstitialAd();

                // Reads the static flag without changing it. When it is true, the ad is still
                // requested but never shown.
                if (MainActivity.isExiting) {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                } else {
                        handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                        // MainActivity is started before the ad is shown, and the
                                        // splash finishes right after the show call returns.
                                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        showInterstitialAd();
                                        finish();
                                }
                        }, 3000);
                }

        }

        /**
         * Leaving the splash before the 3000 ms have passed cancels the pending start of MainActivity.
         */
        @Override
        protected void onDestroy() {
                handler.removeCallbacksAndMessages(null);
                super.onDestroy();
        }
}
