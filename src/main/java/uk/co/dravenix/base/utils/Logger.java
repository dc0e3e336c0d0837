package uk.co.dravenix.base.utils;

import android.util.Log;

/**
 * The app's one log: plain messages under the app's tag, and debug messages under a tag of their own.
 */
public class Logger {

    private static final String TAG = "dravenix";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static class Debug {

        public static void log(String message) {
            log(TAG, message);
        }

        public static void log(String tag, String message) {
            Log.d(tag, message);
        }
    }
}
