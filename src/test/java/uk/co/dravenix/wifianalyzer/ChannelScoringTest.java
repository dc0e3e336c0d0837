/*
 * Feeds scans into HomeActivity with the channel graph screen open, then reads the channel bar
 * chart and the best-channel text. setUp opens the screen through the navigation drawer on a fresh
 * store with location granted. tearDown destroys the activity, so no test reuses another's.
 */
package uk.co.dravenix.wifianalyzer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.wifi.ScanResult;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChannelScoringTest {

    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() {
        Scans.resetStore();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        ((NavigationView) controller.get().findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.nav_channel_graph_fragment, 0);
        // Lets the fragment change settle before any scan is delivered.
        Scans.idle();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** Delivers one access point per level on channel 6; returns the bars of channels 6 and 9. */
    private float[] barsForChannel6(int... levels) {
        ScanResult[] results = new ScanResult[levels.length];
        for (int i = 0; i < levels.length; i++) {
            // All use 2437 MHz, which is channel 6. The address changes with the index, so each
            // level is its own access point.
            results[i] = Scans.ap("Net", "3c:07:54:00:00:0" + i, levels[i], 2437, "");
        }
        // Each call delivers a whole scan, and later calls reuse the same addresses with new
        // levels.
        Scans.deliver(results);
        HorizontalBarChart chart = controller.get().findViewById(R.id.channel_strength_horizontal_bar_chart);
        return new float[]{bar(chart, 6), bar(chart, 9)};
    }

    private static float bar(HorizontalBarChart chart, int channel) {
        // Entry channel - 1 holds that channel's bar, so channel 6 is index 5.
        return chart.getData().getDataSets().get(0).getEntries().get(channel - 1).getY();
    }

    private static void assertArrayEquals(float[] expected, float[] actual) {
        org.junit.Assert.assertArrayEquals(expected, actual, 0);
    }

    @Test
    public void scoreAveragesStrengthPlusPaddingPlusMaxPerAccessPointCount() {
        // Bars show 110 - score; channel 9 is out of channel 6's reach and scores 0
        assertArrayEquals(new float[]{110 - 35, 110}, barsForChannel6(-70));
        // 2: 50 / 2 + 10 + 50 = 85; 3: 31 / 3 + 15 + 31 = 56; 4: 41 / 4 + 20 + 41 = 71; 5: 50 / 5 + 20 + 50 = 80
        assertArrayEquals(new float[]{110 - 85, 110}, barsForChannel6(-70, -80));
        assertArrayEquals(new float[]{110 - 56, 110}, barsForChannel6(-90, -90, -89));
        assertArrayEquals(new float[]{110 - 71, 110}, barsForChannel6(-90, -90, -90, -89));
        assertArrayEquals(new float[]{110 - 80, 110}, barsForChannel6(-90, -90, -90, -90, -90));
        // Capped at 100: one strong AP, and two whose sum passes 100
        assertArrayEquals(new float[]{10, 110}, barsForChannel6(-2));
        assertArrayEquals(new float[]{10, 110}, barsForChannel6(-40, -50));
    }

    @Test
    public void channelsAreRankedByLoudestRunningTotalNotByScore() {
        // Channels 1-5: one AP at 50 (score 55, max 50); 6-10: two at 20 (score 70, max 40);
        // 11-14: three at 30 (score 100, max 90)
        Scans.deliver(
                Scans.ap("A", "3c:07:54:00:00:01", -50, 2422, ""),
                Scans.ap("B", "3c:07:54:00:00:02", -80, 2447, ""),
                Scans.ap("C", "3c:07:54:00:00:03", -80, 2447, ""),
                Scans.ap("D", "3c:07:54:00:00:04", -70, 2472, ""),
                Scans.ap("E", "3c:07:54:00:00:05", -70, 2472, ""),
                Scans.ap("F", "3c:07:54:00:00:06", -70, 2472, ""));
        TextView text = controller.get().findViewById(R.id.best_channel_text_view);
        // Choosing by the lowest score would pick channels 1 to 5 (55). The text instead names the
        // first three of channels 6 to 10, where the running total of 40 is lowest.
        assertEquals("Best channels for a new AP: 6, 7, 8", text.getText().toString());
    }
}
