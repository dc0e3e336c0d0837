// Stand-in for the ad consent SDK's form listener: not the real SDK. Every callback is an
// empty method that subclasses override.
package com.google.ads.consent;

public abstract class ConsentFormListener {

    // Form loaded.
    public void a() {
    }

    // Form error.
    public void a(String errorDescription) {
    }

    // Form opened.
    public void b() {
    }

    // Form closed with the user's choice.
    public void a(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }
}
