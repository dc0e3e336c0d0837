// Stand-in for the ad SDK's ad size: not the real SDK. Only the smart banner size is provided.
package com.google.android.gms.ads;

public class d_2 {

    // Smart banner: full width, 50 dp high.
    public static final d_2 g = new d_2(50);

    private final int heightDp;

    private d_2(int heightDp) {
        this.heightDp = heightDp;
    }

    public int getHeight() {
        return heightDp;
    }
}
