// Stand-in for the ad SDK's ad listener: not the real SDK. Every callback is an empty method
// that subclasses override.
package com.google.android.gms.ads;

public abstract class a_2 {

    // Ad clicked / opened.
    public void a() {
    }

    // Ad failed to load.
    public void a(int errorCode) {
    }

    // Ad loaded.
    public void b() {
    }

    // Ad closed.
    public void c() {
    }

    // User left the app.
    public void d() {
    }
}
