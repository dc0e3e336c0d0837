// Stand-in for the chart view library (not the real library): axis label formatter. It turns
// a value on the given axis into the label text.
package com.github.mikephil.charting.e;

import com.github.mikephil.charting.c.a_2;

public interface d {

    String a(float value, a_2 axis);
}
