// Stand-in for the ad SDK's banner view: not the real SDK. A blank view that fetches nothing:
// loading a request keeps it and reports "loaded" to the listener at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private AdSize adSize;
    private AdListener adListener;
    private AdRequest lastRequest;

    public AdView(Context context) {
        super(context);
    }

    // Full width, and the ad size's height (nothing while no size is set).
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = adSize == null ? 0 : (int) (adSize.getHeight() * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    // The ad unit is not used: nothing is fetched.
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    // Keeps the request and reports it loaded.
    public void loadAd(AdRequest request) {
        lastRequest = request;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    // Nothing runs, so nothing to pause.
    public void pause() {
    }

    // Nothing is held beyond the view itself.
    public void destroy() {
    }

    // The last request loaded, or null.
    public AdRequest getLastRequest() {
        return lastRequest;
    }
}
