// Stand-in for the ad SDK's interstitial ad: not the real SDK. Fetches nothing: loading a
// request marks it loaded and reports "loaded" to the listener at once; showing shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class h {

    private a_2 adListener;
    private boolean loaded;

    public h(Context context) {
    }

    // Sets the ad unit id (not used: nothing is fetched).
    public void a(String adUnitId) {
    }

    // Sets the listener.
    public void a(a_2 adListener) {
        this.adListener = adListener;
    }

    // Is an ad loaded.
    public boolean a() {
        return loaded;
    }

    // Is an ad loading (never: loads finish at once).
    public boolean b() {
        return false;
    }

    // Loads an ad: marks it loaded and reports it.
    public void a(c_2 request) {
        loaded = true;
        if (adListener != null) {
            adListener.b();
        }
    }

    // Show: shows nothing.
    public void c() {
    }
}
