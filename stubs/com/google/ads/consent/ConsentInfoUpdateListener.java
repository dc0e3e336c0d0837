// Stand-in for the ad consent SDK's status update listener: not the real SDK.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {

    // Consent status updated.
    void a(ConsentStatus consentStatus);

    // Update failed.
    void a(String errorDescription);
}
