/*
 * Labels each chart point with the String stored as its data, but only when its value is positive.
 */
package uk.co.dravenix.wifianalyzer.chart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class EntryLabelFormatter implements IValueFormatter {

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Zero or negative values get an empty label. The entry's data must be a String or null,
        // or the cast throws.
        if (value > 0)
            return (String) entry.getData();
        else
            return "";
    }

}
