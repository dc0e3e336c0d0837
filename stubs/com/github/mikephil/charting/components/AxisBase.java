// Stand-in for the chart view library (not the real library): the axis type that label
// formatters are given, and the common base of XAxis and YAxis. It holds the settings that
// both axes are given. The meaning of each setter is inferred from how the app calls it.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {

    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private int textColor;
    private float textSize;
    private Float axisMinimum;
    private Float axisMaximum;
    private IAxisValueFormatter valueFormatter;

    /** Whether grid lines are drawn (inferred). */
    public void a(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    /** Whether the axis line is drawn (inferred). */
    public void b(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    /** Whether labels are drawn. */
    public void c(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    /** Label text colour. */
    public void c(int textColor) {
        this.textColor = textColor;
    }

    /** Label text size. */
    public void g(float textSize) {
        this.textSize = textSize;
    }

    /** Lowest value on the axis. */
    public void a(float axisMinimum) {
        this.axisMinimum = axisMinimum;
    }

    /** Highest value on the axis. */
    public void c(float axisMaximum) {
        this.axisMaximum = axisMaximum;
    }

    /** Formatter that turns axis values into label text. */
    public void a(IAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }
}
