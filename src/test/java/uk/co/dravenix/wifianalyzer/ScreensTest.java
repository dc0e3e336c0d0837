/*
 * Drives HomeActivity through its navigation drawer under Robolectric, feeds scans with
 * Scans.deliver, and checks chart data-set labels, on-screen text and started activities. Each
 * test gets a fresh activity from setUp, which first empties the process-wide access point store,
 * and tearDown ends its lifecycle. Each navigation is followed by an idle of the main looper
 * before any chart is read.
 */
package uk.co.dravenix.wifianalyzer;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import uk.co.dravenix.base.about.AboutActivity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.dravenix.wifianalyzer.Scans.ap;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * These BSSIDs differ only in their last byte. The charts label each data set with its BSSID,
     * so the assertions compare against these.
     */
    private static final String A = "00:00:00:00:00:0a";
    private static final String B = "00:00:00:00:00:0b";
    private static final String C = "00:00:00:00:00:0c";
    private static final String D = "00:00:00:00:00:0d";
    private static final String E = "00:00:00:00:00:0e";

    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() {
        // Must run before the activity is built, or access points from an earlier test would still
        // be in the store.
        Scans.resetStore();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Acts as a tap on the drawer item and idles past the navigation delay. It returns the intent
     * of the activity started, or null when the item only swaps a fragment.
     */
    private Intent open(int item) {
        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(item, 0);
        Scans.idle();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Returns the labels of the chart's data sets in order. It throws NullPointerException if the
     * chart has no data yet.
     */
    private List<String> chart(int id) {
        List<String> bssids = new ArrayList<>();
        for (ILineDataSet set : ((LineChart) home.findViewById(id)).getData().getDataSets()) {
            bssids.add(set.getLabel());
        }
        return bssids;
    }

    /**
     * Collects every TextView's text depth-first in child order, including empty and hidden ones,
     * unlike Launcher.print.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void graphDrawsEach24GhzApAndKeepsTheStrongestSeekBarProgressPlusOne() {
        open(R.id.nav_graph_fragment);
        // 2412 and 2437 MHz are channels 1 and 6. C at 5180 MHz is a 5 GHz access point, so it is
        // left out.
        Scans.deliver(ap("a", A, -50, 2412, ""), ap("b", B, -60, 2437, ""), ap("c", C, -40, 5180, ""));
        assertEquals(asList(A, B), chart(R.id.chart));

        ((SeekBar) home.findViewById(R.id.ap_seek_bar)).setProgress(1);
        // With progress 1 only the two strongest remain, B at -50 and D at -60 dBm. A at -70 is
        // dropped from both the chart and the store.
        Scans.deliver(ap("a", A, -70, 2412, ""), ap("b", B, -50, 2437, ""), ap("d", D, -60, 2462, ""));
        assertEquals(asList(B, D), chart(R.id.chart));
        assertEquals(asList(B, D), AccessPointStore.getInstance().getBssids());
    }

    @Test
    public void fiveGhzGraphFilesEachApUnderItsChannelGroup() {
        open(R.id.nav_graph_fragment_5);
        // 5180, 5500, 5660 and 5745 MHz are channels 36, 100, 132 and 149, one per group. E at 2.4
        // GHz appears in none of the asserted groups.
        Scans.deliver(ap("a", A, -50, 5180, ""), ap("b", B, -50, 5500, ""), ap("c", C, -50, 5660, ""),
                ap("d", D, -50, 5745, ""), ap("e", E, -50, 2437, ""));
        assertEquals(asList(A), chart(R.id.chart_group_1));
        assertEquals(asList(B), chart(R.id.chart_group_2));
        assertEquals(asList(C), chart(R.id.chart_group_3));
        assertEquals(asList(D), chart(R.id.chart_group_4));
    }

    @Test
    public void fiveGhzChannelOutsideTheGroupsIsChartedNowhere() {
        open(R.id.nav_graph_fragment_5);
        // Channel 169 (5845 MHz) lies above group 4's channels 149 to 165.
        Scans.deliver(ap("a", A, -50, 5180, ""), ap("x", B, -50, 5845, ""));
        // A still being charted shows the scan arrived, so group 4 is empty because of the channel
        // alone.
        assertEquals(asList(A), chart(R.id.chart_group_1));
        assertEquals(asList(), chart(R.id.chart_group_4));
    }

    @Test
    public void bestChannelsAreTheQuietestSkippingChannel14() {
        open(R.id.nav_channel_graph_fragment);
        // Channels 1 to 10 are busy, 11 to 13 faint and 14 silent, so 14 sorts first.
        Scans.deliver(ap("a", A, -40, 2422, ""), ap("b", B, -40, 2447, ""), ap("c", C, -90, 2462, ""));
        // The text names three channels and leaves out 14, even though 14 sorts first.
        assertEquals("Best channels for a new AP: 11, 12, 13",
                ((TextView) home.findViewById(R.id.best_channel_text_view)).getText().toString());
    }

    @Test
    public void macVendorLookupShowsEachApsVendorFromTheOuiDatabase() {
        // Delivered before the lookup opens. Each access point then gives three texts in order:
        // SSID, BSSID and vendor, with the not-in-database string when its prefix isn't listed.
        Scans.deliver(ap("Home", "3c:07:54:12:34:56", -50, 2437, ""),
                ap("Office", "f4:bd:9e:ab:cd:ef", -60, 5180, ""),
                ap("Lab", "02:00:00:00:00:01", -70, 2412, ""));
        Intent intent = open(R.id.nav_mac_vendor_lookup);
        MacVendorLookupActivity lookup =
                Robolectric.buildActivity(MacVendorLookupActivity.class, intent).setup().get();

        List<String> shown = new ArrayList<>();
        texts(lookup.findViewById(R.id.activity_mac_vendor_lookup), shown);
        assertEquals(asList("Home", "3c:07:54:12:34:56", "Apple, Inc.",
                "Office", "f4:bd:9e:ab:cd:ef", "Cisco Systems, Inc",
                "Lab", "02:00:00:00:00:01", lookup.getString(R.string.mac_not_in_database)), shown);
    }

    @Test
    public void aboutShowsAppNameAndVersion() {
        // The About item starts an activity, so open() returns its intent, and the screen is then
        // built from that intent.
        Intent intent = open(R.id.nav_about);
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("Wi-Fi Analyzer", ((TextView) about.findViewById(R.id.about_app_name)).getText().toString());
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
    }
}
