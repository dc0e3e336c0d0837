// Stand-in for the chart view library (not the real library): value formatter. It turns an
// entry's value into the text drawn beside it.
package com.github.mikephil.charting.e;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.j.i;

public interface f {

    String a(float value, Entry entry, int dataSetIndex, i viewPortHandler);
}
