/*
 * Checks the shared access point store directly. Adding returns the new index and files each data
 * set under its channel group. Updating and removing return the index, or -1 for an unknown
 * address. Trimming keeps only the strongest access points. Each test starts from an emptied
 * store.
 */
package uk.co.dravenix.wifianalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccessPointStoreTest {

    private AccessPointStore store;

    @Before
    public void setUp() {
        Scans.resetStore();
        store = AccessPointStore.getInstance();
    }

    private static AccessPoint ap(String bssid, int frequency, int dbm) {
        // Width and centre frequencies are 0, so each curve takes the plain 20 MHz shape for its
        // channel.
        return new AccessPoint(bssid, frequency, dbm, "Net", "", 0, 0, 0);
    }

    @Test
    public void addFilesVendorAndDataSetByGroup() {
        AccessPoint apple = ap("3c:07:54:12:34:56", 2437, -50);
        AccessPoint unknown = ap("fe:ff:ff:00:00:01", 5180, -60);
        assertEquals(0, store.addAccessPoint(apple));
        assertEquals(1, store.addAccessPoint(unknown));
        // The vendor comes from the address prefix: the first prefix is found in the lookup and
        // the second is not.
        assertEquals("Apple, Inc.", apple.getVendor());
        assertEquals("Not in database", unknown.getVendor());
        // 2437 MHz is in group 0 (2.4 GHz) and 5180 MHz in group 1, so each list holds exactly one
        // data set.
        assertEquals(Arrays.asList(apple.getDataSet()), store.getEntriesForGroup(0));
        assertEquals(Arrays.asList(unknown.getDataSet()), store.getEntriesForGroup(1));
    }

    @Test
    public void updateAndRemoveReportIndexOrMinusOne() {
        AccessPoint first = ap("3c:07:54:00:00:01", 2412, -50);
        AccessPoint second = ap("3c:07:54:00:00:02", 2437, -60);
        store.addAccessPoint(first);
        store.addAccessPoint(second);

        assertEquals(1, store.updateAccessPoint("3c:07:54:00:00:02", "", 2437, -70, ""));
        // An empty SSID is shown as [Hidden], and -70 dBm becomes strength 30 (dBm plus 100).
        assertEquals("[Hidden]", second.getSsid());
        assertEquals(30, second.getStrength());
        assertEquals(-1, store.updateAccessPoint("00:00:00:00:00:00", "X", 2412, -50, ""));

        assertEquals(0, store.removeAccessPoint("3c:07:54:00:00:01"));
        assertFalse(store.getEntriesForGroup(0).contains(first.getDataSet()));
        assertTrue(store.getEntriesForGroup(0).contains(second.getDataSet()));
        assertEquals(-1, store.removeAccessPoint("00:00:00:00:00:00"));
        assertEquals(Arrays.asList("3c:07:54:00:00:02"), store.getBssids());
    }

    @Test
    public void trimKeepsExactlyTheStrongest() {
        int[] levels = {-80, -50, -70, -60};
        for (int i = 0; i < levels.length; i++) {
            store.addAccessPoint(ap("3c:07:54:00:00:0" + i, 2437, levels[i]));
        }
        // Limits at or above the current count of 4 leave every access point in place.
        store.trimAccessPoints(4);
        store.trimAccessPoints(5);
        assertEquals(4, store.getAccessPoints().size());

        store.trimAccessPoints(2);
        // Keeping 2 of the levels -80, -50, -70 and -60 keeps -50 and -60, at addresses ending 01
        // and 03, in insertion order.
        assertEquals(Arrays.asList("3c:07:54:00:00:01", "3c:07:54:00:00:03"), store.getBssids());
        assertEquals(2, store.getEntriesForGroup(0).size());
    }
}
