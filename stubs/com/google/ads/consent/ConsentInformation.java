// Stand-in for the ad consent SDK's consent information: not the real SDK. Asks no server: one
// instance per application context keeps a status (UNKNOWN at first) and answers it to update
// requests; the user always counts as in the EEA or unknown.
package com.google.ads.consent;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ConsentInformation {

    private static final Map<Context, ConsentInformation> instances = new WeakHashMap<>();

    private final List<String> testDevices = new ArrayList<>();
    private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;

    private ConsentInformation() {
    }

    // The instance for the context's application.
    public static synchronized ConsentInformation a(Context context) {
        Context app = context.getApplicationContext();
        ConsentInformation info = instances.get(app);
        if (info == null) {
            info = new ConsentInformation();
            instances.put(app, info);
        }
        return info;
    }

    // Adds a test device id.
    public void a(String testDevice) {
        testDevices.add(testDevice);
    }

    // Requests a status update: answers the kept status at once.
    public void a(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.a(consentStatus);
    }

    // Sets the status.
    public void a(ConsentStatus consentStatus) {
        this.consentStatus = consentStatus;
    }

    // Is the user in the EEA or unknown.
    public boolean e() {
        return true;
    }

    public ConsentStatus getConsentStatus() {
        return consentStatus;
    }
}
