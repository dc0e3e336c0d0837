// Stand-in for the chart view library (not the real library): axis label formatter. It turns
// a value on the given axis into the label text.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
