/*
 * Maps axis positions to labels from a list supplied by the caller, using the truncated position
 * as the index.
 */
package uk.co.dravenix.wifianalyzer.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;

public class ListLabelFormatter implements IAxisValueFormatter {

    /**
     * Held by reference, so later changes to the caller's list show in the labels.
     */
    private ArrayList<String> labels;

    public ListLabelFormatter(ArrayList<String> labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float x, AxisBase axis) {
        int pos = (int) x;
        // Out-of-range positions, such as -1 or labels.size(), give an empty label instead of
        // throwing.
        if (pos < 0 || pos >= labels.size())
            return "";
        return (String) labels.get(pos);
    }
}
