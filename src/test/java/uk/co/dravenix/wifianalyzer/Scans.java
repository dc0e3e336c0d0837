package uk.co.dravenix.wifianalyzer;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the radio's side of a scan. Access points are handed to Robolectric's shadow Wi-Fi
 * manager and announced with the scan-results broadcast, as the system does.
 */
public final class Scans {

    private Scans() {
    }

    /**
     * The shadow radio for every test (robolectric.properties), except that the app's scan loop
     * announces nothing (Robolectric's startScan posts a scan broadcast whenever it holds results),
     * so that only deliver() does, though it notes which threads asked; and reading results can be
     * refused as for an app without location permission.
     */
    @Implements(WifiManager.class)
    public static class Radio extends ShadowWifiManager {
        static boolean denied;
        final Set<Thread> scanners = Collections.synchronizedSet(new HashSet<Thread>());

        @Implementation
        @Override
        protected boolean startScan() {
            scanners.add(Thread.currentThread());
            return false;
        }

        @Implementation
        @Override
        protected List<ScanResult> getScanResults() {
            if (denied) {
                throw new SecurityException("no location permission");
            }
            return super.getScanResults();
        }
    }

    /** Empties the app's process-wide access point store, which outlives each test's application. */
    public static void resetStore() {
        Radio.denied = false;
        try {
            Field instance = AccessPointStore.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static ScanResult ap(String ssid, String bssid, int level, int frequency, String capabilities) {
        return ap(ssid, bssid, level, frequency, capabilities, ScanResult.CHANNEL_WIDTH_20MHZ, 0);
    }

    static ScanResult ap(String ssid, String bssid, int level, int frequency, String capabilities,
            int channelWidth, int centerFreq0) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.level = level;
        result.frequency = frequency;
        result.capabilities = capabilities;
        result.channelWidth = channelWidth;
        result.centerFreq0 = centerFreq0;
        return result;
    }

    static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /** Reports these access points as the latest scan and lets the app handle the broadcast. */
    static void deliver(ScanResult... results) {
        shadowOf(wifi()).setScanResults(Arrays.asList(results));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();
    }

    /** Runs what the main thread has queued, with time for layout and the app's 225 ms navigation delay. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
