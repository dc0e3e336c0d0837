// Stand-in for the ad SDK's ad request and its builder: not the real SDK. Only keeps the test
// device ids and the per-adapter extras it was built with.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class c_2 {

    private final List<String> testDevices;
    private final Map<Class<?>, Bundle> networkExtras;

    private c_2(a_2 builder) {
        testDevices = new ArrayList<>(builder.testDevices);
        networkExtras = new HashMap<>(builder.networkExtras);
    }

    // Extras given for the adapter class, or null.
    public Bundle getNetworkExtras(Class<?> adapterClass) {
        return networkExtras.get(adapterClass);
    }

    // Builder.
    public static class a_2 {

        private final List<String> testDevices = new ArrayList<>();
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        // Adds a test device id.
        public a_2 b(String testDevice) {
            testDevices.add(testDevice);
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
