// Stand-in for the AppLovin privacy settings: not the real SDK. Setting consent only logs.
package com.applovin.d;

import android.content.Context;
import android.util.Log;

public class m {

    private m() {
    }

    // Set whether the user consents to personalised ads.
    public static void a(boolean hasUserConsent, Context context) {
        Log.i("AppLovin", "hasUserConsent=" + hasUserConsent + " (stand-in, does nothing)");
    }
}
