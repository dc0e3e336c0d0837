// Stand-in for the ad SDK's ad request and its builder: not the real SDK. Only keeps the
// per-adapter extras it was built with; test device ids do not matter when nothing is fetched.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {

    private final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Builder builder) {
        networkExtras = new HashMap<>(builder.networkExtras);
    }

    // Extras given for the adapter class, or null.
    public Bundle getNetworkExtras(Class<?> adapterClass) {
        return networkExtras.get(adapterClass);
    }

    public static class Builder {

        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        // Adds a test device id (not used: nothing is fetched).
        public Builder b(String testDevice) {
            return this;
        }

        // Adds extras for a mediation adapter class.
        public Builder a(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        // Builds the request.
        public AdRequest a() {
            return new AdRequest(this);
        }
    }
}
