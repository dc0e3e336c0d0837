// Stand-in for the chart view library (not the real library): the chart's legend. It holds
// only the enabled flag from ComponentBase.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
