// Stand-in for the ad SDK's interstitial ad: not the real SDK. Fetches nothing: loading a
// request marks it loaded and reports "loaded" to the listener at once; showing shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    // Not used: nothing is fetched.
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    // Never: loads finish at once.
    public boolean isLoading() {
        return false;
    }

    // Marks it loaded and reports it.
    public void loadAd(AdRequest request) {
        loaded = true;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    // Shows nothing.
    public void show() {
    }
}
