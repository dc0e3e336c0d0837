/*
 * Runs HomeActivity under Robolectric against fake scans and radio state. It checks the access
 * point list, the band filters, the scan loop, the wifi lock and the location permission flow.
 * start can grant coarse location first, list flattens all text under the fragment holder,
 * explanation finds the permission dialog, and scanning reads the scan loop's flag by reflection.
 * Each test starts from an empty store and ends by destroying its activity.
 */
package uk.co.dravenix.wifianalyzer;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static final String COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;
    /**
     * HOME is a 2.4 GHz access point on channel 6 and OFFICE a 5 GHz one on channel 36, so the
     * band tests can tell them apart.
     */
    private static final ScanResult HOME = Scans.ap("HomeNet", "3c:07:54:12:34:56", -48, 2437, "[WPA2-PSK-CCMP]");
    private static final ScanResult OFFICE = Scans.ap("Office", "f4:bd:9e:ab:cd:ef", -67, 5180, "[WPA2-PSK-CCMP]");

    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() {
        Scans.resetStore();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private HomeActivity start(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(COARSE);
        }
        // Without the grant, the activity opens the location explanation during setup.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        return controller.get();
    }

    private static String text(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            // Each TextView adds its text and a | separator, depth first, so assertions can match
            // runs such as SSID|address|channel|.
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private String list() {
        return text(controller.get().findViewById(R.id.fragment_holder));
    }

    /** The last location explanation shown (the consent form is a plain dialog), or null. */
    private static MaterialDialog explanation() {
        MaterialDialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MaterialDialog) {
                found = (MaterialDialog) dialog;
            }
        }
        // Null when no MaterialDialog has been shown, as in a start with the grant in place.
        return found;
    }

    private static void assertExplanationShowing() {
        MaterialDialog dialog = explanation();
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.location_permision_message),
                dialog.getContentView().getText().toString());
    }

    private boolean scanning() throws ReflectiveOperationException {
        // Reads the private wifiScanReceiver field and that object's AtomicBoolean scanning field,
        // so renaming either breaks these tests.
        Field receiver = HomeActivity.class.getDeclaredField("wifiScanReceiver");
        receiver.setAccessible(true);
        Object scanReceiver = receiver.get(controller.get());
        Field flag = scanReceiver.getClass().getDeclaredField("scanning");
        flag.setAccessible(true);
        return ((AtomicBoolean) flag.get(scanReceiver)).get();
    }

    private void networkAvailable(boolean available) {
        // A CONNECTED or DISCONNECTED wifi NetworkInfo is sent in a network-state broadcast. The
        // looper is then idled so the activity handles it before the next assertion.
        NetworkInfo info = ShadowNetworkInfo.newInstance(available ? DetailedState.CONNECTED
                : DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, available, available);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        Scans.idle();
    }

    @Test
    public void startShowsListAndRequestsLocationAfterExplanation() {
        HomeActivity activity = start(false);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof ApListFragment);
        assertExplanationShowing();
        // Dismissing the explanation is what leads to the permission request.
        explanation().dismiss();
        Scans.idle();
        assertEquals(COARSE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        Scans.deliver(HOME);
        // After the request, a delivered scan fills the list with HomeNet's address and channel 6.
        assertTrue(list().contains("HomeNet|3c:07:54:12:34:56|Channel: 6|"));
    }

    @Test
    public void listFollowsScans() {
        start(true);
        Scans.deliver(HOME, OFFICE);
        Scans.deliver(Scans.ap("HomeNet", "3c:07:54:12:34:56", -71, 2437, "[WPA2-PSK-CCMP]"),
                Scans.ap("Cafe", "00:11:22:33:44:55", -80, 2412, "[ESS]"));
        String rows = list();
        // The second scan replaces the first: HomeNet shows its new -71 dBm reading, Office is
        // gone because it was not scanned again, and Cafe is added.
        assertTrue(rows, rows.contains("Cafe|") && rows.contains("-71 dBm|"));
        assertFalse(rows.contains("-48 dBm") || rows.contains("Office"));

        Scans.deliver();
        // An empty scan leaves only the empty-list text.
        assertEquals("No access points found|", list());
    }

    @Test
    public void bandTogglesDropThatBand() {
        HomeActivity activity = start(true);
        // After the first click on the 5 GHz item, OFFICE is hidden while HOME stays.
        shadowOf(activity).clickMenuItem(R.id.menu_five_ghz);
        Scans.deliver(HOME, OFFICE);
        assertTrue(list().contains("HomeNet") && !list().contains("Office"));

        // The second click brings 5 GHz back before 2.4 GHz is switched off, so only OFFICE
        // remains.
        shadowOf(activity).clickMenuItem(R.id.menu_five_ghz);
        shadowOf(activity).clickMenuItem(R.id.menu_two_four_ghz);
        Scans.deliver(OFFICE, HOME);
        assertTrue(list().contains("Office") && !list().contains("HomeNet"));
    }

    @Test
    public void wifiStateAndDeniedResultsControlScanLoop() throws Exception {
        start(true);
        assertNull(explanation());
        // With the grant in place no explanation opens and scanning starts at once.
        assertTrue(scanning());
        // Losing the wifi connection stops the loop, and getting it back restarts it.
        networkAvailable(false);
        assertFalse(scanning());
        networkAvailable(true);
        assertTrue(scanning());

        // A denied scan stops the loop and brings the location explanation back.
        Scans.Radio.denied = true;
        Scans.deliver(HOME);
        assertFalse(scanning());
        assertExplanationShowing();
    }

    @Test
    public void pauseReleasesWifiLockAndQuickResumeKeepsOneScanLoop() throws Exception {
        start(true);
        Scans.Radio radio = Shadow.extract(Scans.wifi());
        // One wifi lock is held while resumed, released on pause and taken again on resume.
        assertEquals(1, radio.getActiveLockCount());
        controller.pause();
        assertEquals(0, radio.getActiveLockCount());
        controller.resume();
        assertEquals(1, radio.getActiveLockCount());

        // The loop from before the pause wakes within 1.5 s; after that only one loop may scan.
        Thread.sleep(1700);
        // After 1.7 s the loop from before the pause has woken, so the recorded scanners are
        // cleared and the next 2 s show only what is still running.
        radio.scanners.clear();
        Thread.sleep(2000);
        // Exactly one scanner is recorded in those 2 s, so resuming did not leave a second loop
        // running beside the first.
        assertEquals(1, radio.scanners.size());
    }

    @Test
    public void refusalExplainsAgainUntilNeverAskAgain() {
        HomeActivity activity = start(false);
        explanation().dismiss();
        Scans.idle();
        // With the rationale flag set, a denial shows the explanation again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(COARSE, true);
        activity.onRequestPermissionsResult(1337, new String[]{COARSE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertExplanationShowing();
        explanation().dismiss();
        Scans.idle();

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(COARSE, false);
        // When the rationale flag is false, as after never ask again, a denial leaves the
        // explanation closed.
        activity.onRequestPermissionsResult(1337, new String[]{COARSE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(explanation().isShowing());
    }
}
