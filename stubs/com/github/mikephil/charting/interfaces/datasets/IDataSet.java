// Stand-in for the chart view library (not the real library): what every data set offers,
// so tests can read a data set's entries and label without casting.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface IDataSet<T extends Entry> {

    List<T> getEntries();

    String getLabel();
}
