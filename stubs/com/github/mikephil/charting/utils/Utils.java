// Stand-in for the chart view library (not the real library): library set-up. init only
// records that it was called; there is nothing to measure or load.
package com.github.mikephil.charting.utils;

import android.content.Context;

public final class Utils {

    private static boolean initialised;

    private Utils() {
    }

    public static void init(Context context) {
        initialised = true;
    }
}
