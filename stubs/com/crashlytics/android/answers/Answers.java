// Stand-in for the analytics SDK's event logger: not the real SDK. Nothing is sent anywhere;
// each event is written to android.util.Log.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final String TAG = "Answers";
    private static final Answers INSTANCE = new Answers();

    private Answers() {
    }

    // The single instance.
    public static Answers c() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        record(event);
    }

    public void logPurchase(PurchaseEvent purchase) {
        record(purchase);
    }

    private static void record(Object event) {
        Log.i(TAG, String.valueOf(event));
    }
}
