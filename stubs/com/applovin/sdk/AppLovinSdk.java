// Stand-in for the AppLovin SDK entry point: not the real SDK. Initialising only logs.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {

    private AppLovinSdk() {
    }

    public static void initializeSdk(Context context) {
        Log.i("AppLovin", "initialize (stand-in, does nothing)");
    }
}
