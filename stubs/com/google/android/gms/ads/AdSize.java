// Stand-in for the ad SDK's ad size: not the real SDK. Only the smart banner size is provided.
package com.google.android.gms.ads;

public class AdSize {

    // Smart banner: full width, 50 dp high.
    public static final AdSize SMART_BANNER = new AdSize(50);

    private final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }

    public int getHeight() {
        return heightDp;
    }
}
