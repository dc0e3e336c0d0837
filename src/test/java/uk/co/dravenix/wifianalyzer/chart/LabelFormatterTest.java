/*
 * Calls the chart label formatters directly, passing null for the axis or view-port handler
 * argument, and checks the strings for values in and out of range. Runs under Robolectric so that
 * @Config can set a screen-size qualifier.
 */
package uk.co.dravenix.wifianalyzer.chart;

import static org.junit.Assert.assertEquals;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LabelFormatterTest {

    @Test
    public void channelLabelsAreOneBasedTruncatedAndXxOutOfRange() {
        ChannelLabelFormatter formatter = new ChannelLabelFormatter();
        // Index 0 is channel 01 and 13 is channel 14, so valid indices run from 0 to 13. 2.7
        // truncates to 2, shown as 03.
        assertEquals("C: 01", formatter.getFormattedValue(0, null));
        assertEquals("C: 14", formatter.getFormattedValue(13, null));
        assertEquals("C: 03", formatter.getFormattedValue(2.7f, null));
        assertEquals("C: XX", formatter.getFormattedValue(14, null));
        assertEquals("C: XX", formatter.getFormattedValue(-1, null));
    }

    @Test
    public void listLabelsAreTruncatedAndBlankOutOfRange() {
        ListLabelFormatter formatter = new ListLabelFormatter(new ArrayList<>(Arrays.asList("36", "40")));
        // 1.9 truncates to index 1, giving "40". 2 is past the end of the two-item list.
        assertEquals("40", formatter.getFormattedValue(1.9f, null));
        assertEquals("", formatter.getFormattedValue(2, null));
        assertEquals("", formatter.getFormattedValue(-1, null));
    }

    @Test
    public void entryLabelShowsSsidOnlyAboveZero() {
        EntryLabelFormatter formatter = new EntryLabelFormatter();
        // The entry's data is the SSID, and it labels the point only when the value is above zero.
        Entry peak = new Entry(7, 40, "HomeNet");
        assertEquals("HomeNet", formatter.getFormattedValue(40, peak, 0, null));
        assertEquals("", formatter.getFormattedValue(0, peak, 0, null));
        assertEquals("", formatter.getFormattedValue(-1, peak, 0, null));
    }

    @Test
    public void signalLabelsShowDbmAndBlankAtZero() {
        SignalLabelFormatter formatter = new SignalLabelFormatter();
        assertEquals("", formatter.getFormattedValue(0, null));
        assertEquals("-60", formatter.getFormattedValue(40, null));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void signalLabelsHaveUnitOnLargeScreens() {
        // The sw600dp qualifier makes the smallest width 600dp, and the same 40 then reads -60
        // with its unit.
        assertEquals("-60 dBm", new SignalLabelFormatter().getFormattedValue(40, null));
    }
}
