package uk.co.dravenix.base;

import android.app.Application;

import com.google.android.gms.ads.AdView;

import uk.co.dravenix.base.utils.Logger;

/**
 * The app's Application: gives the app-wide context to classes that have none of their own.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Notes the banner that an activity has just built. The banner keeps the listener the activity
     * set on it.
     */
    public static void setAdListener(AdView adView) {
        Logger.Debug.log("BaseApplication", "Banner built: " + adView);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
