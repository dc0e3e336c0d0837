// Stand-in for the chart view library (not the real library): the chart's x axis. On top of
// the shared axis settings it holds the position and the label count.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM,
        BOTH_SIDED
    }

    private XAxisPosition position;
    private int labelCount;
    private boolean forceLabels;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    /** Number of labels. */
    public void a(int labelCount) {
        this.labelCount = labelCount;
        this.forceLabels = false;
    }

    /** Number of labels, and whether exactly that many are forced. */
    public void a(int labelCount, boolean forceLabels) {
        this.labelCount = labelCount;
        this.forceLabels = forceLabels;
    }
}
