// Stand-in for the ad SDK's AdMob mediation adapter: not the real SDK. An empty class whose
// only use is as the key for ad request extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
