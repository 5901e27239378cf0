/*
 * Starts the Mobile Ads SDK once per app process without acting on its completion status, then
 * creates an AppOpenManager for this application without keeping the reference.
 */
package cah.phto.beachsandart;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this,new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        new AppOpenManager(this);
    }
}
