/*
 * Shows an app-open ad when the whole app process returns to the foreground, and keeps one loaded
 * ad ready for the next time. The constructor hooks the instance into the per-activity callbacks,
 * which track the activity to show the ad over, and into the process lifecycle, whose ON_START
 * calls showAdIfAvailable. A stored ad counts as usable only for four hours after it loaded;
 * otherwise a load starts instead of a show. Once the ad is dismissed it is dropped and a new one
 * is requested, so showing and loading alternate.
 */
package cah.phto.beachsandart;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
        private AppOpenAd appOpenAd = null;
	    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
        private Activity currentActivity;
        /**
         * Static, so every instance shares it: it is true from the moment the ad appears until it
         * is dismissed, which stops a second start event from showing another ad over it.
         */
        private static boolean showingAd = false;
        private static String appOpenId = "abc";
        private long loadTime = 0;
        private final MyApplication application;

        /**
         * Both registrations happen here, so events arrive as soon as this returns;
         * currentActivity stays null until some activity starts after that.
         */
        public AppOpenManager(MyApplication application) {
            this.application = application;
            appOpenId = application.getString(R.string.app_open_id)
            ;
            application.registerActivityLifecycleCallbacks(this);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        }


        private AdRequest createAdRequest() {
            return new AdRequest.Builder().build();
        }


        /**
         * Compares elapsed milliseconds to the hour limit; for numHours 4 the limit is 4 ×
         * 3,600,000 = 14,400,000 ms, so an ad loaded 14,400,001 ms ago no longer counts.
         */
        private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
            long dateDifference = (new Date()).getTime() - this.loadTime;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }

        /**
         * Skips the request while a fresh ad is cached, so repeated calls do not replace a usable
         * ad; a missing or stale ad starts a new asynchronous load.
         */
        public void loadAd() {
            if (isAdAvailable()) {
                return;
            }

            loadCallback =
                    new AppOpenAd.AppOpenAdLoadCallback() {

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            Log.d("AppOpenManager", "failed to load");
                        }


                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            super.onAdLoaded(ad);
                            appOpenAd = ad;
                            loadTime = (new Date()).getTime();
                        }
                    };

            AdRequest request = createAdRequest();

            // orientation 1 is portrait
            AppOpenAd.load
                    (
                    application, appOpenId, request, 1, loadCallback
                    );
        }

        public boolean isAdAvailable() {
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
        }

        /**
         * Either shows the cached ad over the activity last started or resumed, or, when an ad is
         * already on screen or none is fresh, only starts a load for next time.
         */
        public void showAdIfAvailable() {
            if (!showingAd && isAdAvailable()) {
                Log.d("AppOpenManager", "Will show ad.");

                FullScreenContentCallback fullScreenContentCallback =
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // The ad must be cleared before loadAd: with the old ad still set
                                // and under four hours old, loadAd would return without requesting
                                // a new one.
                                appOpenAd = null;
                                showingAd = false;
                                loadAd();
                            }
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                showingAd = true;
                            }
                        };

                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                appOpenAd.show(currentActivity);

            } else {
                Log.d("AppOpenManager", "Can not show ad.");
                loadAd();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityStarted(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Any destroyed activity clears the reference, even when a different activity is the
            // current one.
            currentActivity = null;
        }

        /**
         * Runs on the process lifecycle, so it fires when the app as a whole comes back to the
         * foreground, not on every activity start.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
public void onStart(){
            showAdIfAvailable();
            Log.d("AppOpenManager","onStart");
        }
    }
