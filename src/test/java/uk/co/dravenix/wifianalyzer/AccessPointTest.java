/*
 * Checks a single AccessPoint built from raw scan values: its security summary, channel, band and
 * 5 GHz group, its strength, the x positions of its curve, and how strongly it counts on a given
 * channel. The helpers share one address and default to -60 dBm, the SSID Net and no capabilities.
 */
package uk.co.dravenix.wifianalyzer;

import static android.net.wifi.ScanResult.CHANNEL_WIDTH_20MHZ;
import static android.net.wifi.ScanResult.CHANNEL_WIDTH_40MHZ;
import static android.net.wifi.ScanResult.CHANNEL_WIDTH_80MHZ;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccessPointTest {

    private static AccessPoint ap(int freq, int dbm, String ssid, String caps, int width, int centre) {
        return new AccessPoint("aa:bb:cc:dd:ee:ff", freq, dbm, ssid, caps, width, centre, 0);
    }

    private static AccessPoint ap(int freq, int width, int centre) {
        return ap(freq, -60, "Net", "", width, centre);
    }

    private static String security(String caps) {
        return ap(2412, -60, "Net", caps, CHANNEL_WIDTH_20MHZ, 0).getSecurity();
    }

    /**
     * Compares the x of every curve entry and requires the main entry to be the middle one,
     * expected[1].
     */
    private static void assertCurve(float[] expected, AccessPoint ap) {
        List<Entry> entries = ap.getDataSet().getEntries();
        float[] xs = new float[entries.size()];
        for (int i = 0; i < xs.length; i++) {
            xs[i] = entries.get(i).getX();
        }
        assertArrayEquals(expected, xs, 0);
        assertEquals(expected[1], ap.getMainEntry().getX(), 0);
    }

    @Test
    public void securityTags() {
        // WPA and WPA2 entries become separate tags joined by +, with WPS added at the end.
        assertEquals("[WPA]+[WPA2]+[WPS]", security("[WPA-PSK-CCMP][WPA2-PSK-CCMP][WPS]"));
        // Any EAP entry collapses WPA and WPA2 into a single [EAP] tag.
        assertEquals("[EAP]", security("[WPA-EAP-CCMP][WPA2-EAP-CCMP]"));
        assertEquals("[EAP]+[WPS]", security("[WPA2-EAP-CCMP][WPS]"));
        assertEquals("[WEP]", security("[WEP][ESS]"));
        // With no security entries the tag is [OPEN] followed by a space, and [ESS] alone adds
        // nothing.
        assertEquals("[OPEN] ", security("[ESS]"));
    }

    @Test
    public void frequencyGivesChannelBandAndGroup() {
        // {frequency, channel, group}; 5 GHz channels outside 36-64, 100-128, 132-144, 149-165 are -1
        int[][] cases = {{2412, 1, 0}, {2472, 13, 0}, {2484, 14, 0}, {5180, 36, 1}, {5320, 64, 1},
                {5340, 68, -1}, {5480, 96, -1}, {5500, 100, 2}, {5640, 128, 2}, {5650, 130, -1},
                {5660, 132, 3}, {5720, 144, 3}, {5740, 148, -1}, {5745, 149, 4}, {5825, 165, 4},
                {5830, 166, -1}};
        // The expected channels follow (frequency - 2407) / 5 on 2.4 GHz, with 2484 as 14, and
        // (frequency - 5000) / 5 on 5 GHz. So 5180 is 36 and 5825 is 165. The band counts as 5 GHz
        // for anything above 2484.
        for (int[] c : cases) {
            AccessPoint ap = ap(c[0], CHANNEL_WIDTH_20MHZ, 0);
            assertEquals("channel of " + c[0], c[1], ap.getChannel());
            assertEquals("group of " + c[0], c[2], ap.getGroupIndex());
            assertEquals("band of " + c[0], c[0] > 2484, ap.isFiveGhz());
        }
    }

    @Test
    public void strengthIsOffsetAndClampedAndEmptySsidIsHidden() {
        // Strength is dBm + 100 with a floor of 0: -65 gives 35, and both -100 and -101 give 0.
        assertEquals(35, ap(2412, -65, "Net", "", 0, 0).getStrength());
        assertEquals(0, ap(2412, -100, "Net", "", 0, 0).getStrength());
        assertEquals(0, ap(2412, -101, "Net", "", 0, 0).getStrength());
        assertEquals("[Hidden]", ap(2412, -65, "", "", 0, 0).getSsid());
    }

    @Test
    public void curvesOn24GhzCoverTheWholeWidth() {
        // On 2.4 GHz a 40 MHz curve spans six positions around its main entry and a 20 MHz curve
        // spans four. For channel 6 at 20 MHz the main entry sits at 7.
        assertCurve(new float[]{0, 3, 6}, ap(2412, CHANNEL_WIDTH_40MHZ, 2422));
        assertCurve(new float[]{8, 11, 14}, ap(2462, CHANNEL_WIDTH_40MHZ, 2452));
        assertCurve(new float[]{5, 7, 9}, ap(2437, CHANNEL_WIDTH_20MHZ, 0));
        // At -60 dBm the peak height is 40.
        assertEquals(40, ap(2437, CHANNEL_WIDTH_20MHZ, 0).getMainEntry().getY(), 0);
    }

    @Test
    public void curvesOn5GhzArePlacedWithinTheirGroup() {
        // Positions count from the group's base as (channel - base) / 2 + 1, matching the 5 GHz
        // graph's labels. In group 1 (base 34), channel 36 is at 2, 42 at 5 and 64 at 16.
        assertCurve(new float[]{1, 5, 9}, ap(5180, CHANNEL_WIDTH_80MHZ, 5210));
        assertCurve(new float[]{1, 3, 5}, ap(5180, CHANNEL_WIDTH_40MHZ, 5190));
        assertCurve(new float[]{1, 2, 3}, ap(5180, CHANNEL_WIDTH_20MHZ, 0));
        assertCurve(new float[]{15, 16, 17}, ap(5320, CHANNEL_WIDTH_20MHZ, 0));
        // Channel 100 in group 2 and channel 149 in group 4 also start at position 2, because each
        // group has its own base.
        assertCurve(new float[]{1, 2, 3}, ap(5500, CHANNEL_WIDTH_20MHZ, 0));
        assertCurve(new float[]{1, 2, 3}, ap(5745, CHANNEL_WIDTH_20MHZ, 0));
    }

    @Test
    public void strengthOnChannel() {
        AccessPoint six = ap(2437, CHANNEL_WIDTH_20MHZ, 0);
        for (int chan = 1; chan <= 14; chan++) {
            // A 20 MHz access point on channel 6 counts at full strength on channels 4 to 8,
            // within two of 6, and 0 elsewhere.
            assertEquals("channel " + chan, chan >= 4 && chan <= 8 ? 40 : 0, six.strengthOnChannel(chan));
        }
        // 40 MHz: within two of the centre channel also counts
        AccessPoint oneWithCentreThree = ap(2412, CHANNEL_WIDTH_40MHZ, 2422);
        assertEquals(40, oneWithCentreThree.strengthOnChannel(5));
        assertEquals(0, oneWithCentreThree.strengthOnChannel(6));
        AccessPoint fourteen = ap(2484, CHANNEL_WIDTH_20MHZ, 0);
        // Channel 14 reaches 12 but not 11, the same reach of two.
        assertEquals(40, fourteen.strengthOnChannel(12));
        assertEquals(0, fourteen.strengthOnChannel(11));
        AccessPoint fiveGhz = ap(5180, CHANNEL_WIDTH_80MHZ, 5210);
        // On 5 GHz only the primary channel 36 and the 80 MHz centre channel 42 count; channels 38
        // and 40 between them do not.
        assertEquals(40, fiveGhz.strengthOnChannel(36));
        assertEquals(40, fiveGhz.strengthOnChannel(42));
        assertEquals(0, fiveGhz.strengthOnChannel(38));
        assertEquals(0, fiveGhz.strengthOnChannel(40));
    }
}
