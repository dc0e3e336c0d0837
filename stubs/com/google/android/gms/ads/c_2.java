// Stand-in for the ad SDK's ad request and its builder: not the real SDK. Only keeps the
// per-adapter extras it was built with; test device ids do not matter when nothing is fetched.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class c_2 {

    private final Map<Class<?>, Bundle> networkExtras;

    private c_2(a_2 builder) {
        networkExtras = new HashMap<>(builder.networkExtras);
    }

    // Extras given for the adapter class, or null.
    public Bundle getNetworkExtras(Class<?> adapterClass) {
        return networkExtras.get(adapterClass);
    }

    // Builder.
    public static class a_2 {

        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        // Adds a test device id (not used).
        public a_2 b(String testDevice) {
            return this;
        }

        // Adds extras for a mediation adapter class.
        public a_2 a(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        // Builds the request.
        public c_2 a() {
            return new c_2(this);
        }
    }
}
