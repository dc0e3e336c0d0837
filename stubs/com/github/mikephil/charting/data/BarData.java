// Stand-in for the chart view library (not the real library): the data of a bar chart. It
// holds the list of bar data sets it is given (the same list, not a copy) and whether values
// are drawn.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData {

    private final List<IBarDataSet> dataSets;
    private boolean drawValues = true;

    public BarData(List<IBarDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    /** Whether values are drawn. */
    public void a(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public List<IBarDataSet> getDataSets() {
        return dataSets;
    }
}
