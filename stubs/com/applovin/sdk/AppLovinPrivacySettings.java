// Stand-in for the AppLovin privacy settings: not the real SDK. Setting consent only logs.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {

    private AppLovinPrivacySettings() {
    }

    // Whether the user consents to personalised ads.
    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        Log.i("AppLovin", "hasUserConsent=" + hasUserConsent + " (stand-in, does nothing)");
    }
}
