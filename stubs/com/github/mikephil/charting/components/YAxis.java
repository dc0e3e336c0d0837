// Stand-in for the chart view library (not the real library): a y axis (left or right). On
// top of the shared axis settings it holds the y-only values the app sets; their meaning
// cannot be told from the app's calls.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT,
        RIGHT
    }

    private boolean flagE;
    private float valueB;
    private float valueD;
    private float valueH;
    private float valueI;

    public void e(boolean value) {
        this.flagE = value;
    }

    public void b(float value) {
        this.valueB = value;
    }

    public void d(float value) {
        this.valueD = value;
    }

    public void h(float value) {
        this.valueH = value;
    }

    public void i(float value) {
        this.valueI = value;
    }
}
