// Stand-in for the chart view library (not the real library): the view port handler handed
// to value formatters. It holds nothing.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
