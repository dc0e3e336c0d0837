// Stand-in for the ad SDK's banner view: not the real SDK. A blank view that fetches nothing:
// loading a request keeps it and reports "loaded" to the listener at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class e extends View {

    private d_2 adSize;
    private a_2 adListener;
    private c_2 lastRequest;

    public e(Context context) {
        super(context);
    }

    // Full width, and the ad size's height (nothing while no size is set).
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = adSize == null ? 0 : (int) (adSize.getHeight() * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    public void setAdSize(d_2 adSize) {
        this.adSize = adSize;
    }

    // The ad unit is not used: nothing is fetched.
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(a_2 adListener) {
        this.adListener = adListener;
    }

    // Loads an ad: keeps the request and reports it loaded.
    public void a(c_2 request) {
        lastRequest = request;
        if (adListener != null) {
            adListener.b();
        }
    }

    // Pause: nothing runs, so nothing to pause.
    public void b() {
    }

    // Destroy: nothing is held beyond the view itself.
    public void c() {
    }

    // The last request loaded, or null.
    public c_2 getLastRequest() {
        return lastRequest;
    }
}
