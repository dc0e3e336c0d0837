// Stand-in for the analytics SDK's event logger: not the real SDK. Nothing is sent anywhere;
// each event is written to android.util.Log and kept in a list that tests can read.
package com.crashlytics.android.answers;

import android.util.Log;

import com.crashlytics.android.a.w;

import java.util.ArrayList;
import java.util.List;

public class Answers {

    private static final String TAG = "Answers";
    private static final Answers INSTANCE = new Answers();
    private static final List<Object> loggedEvents = new ArrayList<>();

    private Answers() {
    }

    // The single instance.
    public static Answers c() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        record(event);
    }

    // Logs a purchase event.
    public void a(w purchase) {
        record(purchase);
    }

    private static synchronized void record(Object event) {
        Log.i(TAG, String.valueOf(event));
        loggedEvents.add(event);
    }

    // For tests: the CustomEvent and w events logged so far, oldest first.
    public static synchronized List<Object> getLoggedEvents() {
        return new ArrayList<>(loggedEvents);
    }

    // For tests: forgets the logged events.
    public static synchronized void clearLoggedEvents() {
        loggedEvents.clear();
    }
}
