// Stand-in for the AppLovin SDK entry point: not the real SDK. Initialising only logs.
package com.applovin.d;

import android.content.Context;
import android.util.Log;

public class n {

    private n() {
    }

    // Initialise the SDK.
    public static void b(Context context) {
        Log.i("AppLovin", "initialize (stand-in, does nothing)");
    }
}
