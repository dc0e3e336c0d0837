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
    public static synchronized ConsentInformation getInstance(Context context) {
        Context app = context.getApplicationContext();
        ConsentInformation info = instances.get(app);
        if (info == null) {
            info = new ConsentInformation();
            instances.put(app, info);
        }
        return info;
    }

    public void addTestDevice(String testDevice) {
        testDevices.add(testDevice);
    }

    // Answers the kept status at once.
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onConsentInfoUpdated(consentStatus);
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        this.consentStatus = consentStatus;
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    public ConsentStatus getConsentStatus() {
        return consentStatus;
    }
}
