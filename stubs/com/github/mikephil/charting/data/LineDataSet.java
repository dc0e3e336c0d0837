// Stand-in for the chart view library (not the real library): a line data set. It holds the
// entries, label and every setting the app gives it.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    public enum Mode {
        CUBIC_BEZIER
    }

    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    private Mode mode;
    private float cubicIntensity;
    private boolean drawValues = true;
    private boolean flagB;
    private boolean flagC;
    private int color;
    private int colorG;
    private int colorC;
    private IValueFormatter valueFormatter;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setAxisDependency(YAxis.AxisDependency axisDependency) {
        this.axisDependency = axisDependency;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /** Curve intensity (inferred: the app sets it right after the cubic mode). */
    public void b(float cubicIntensity) {
        this.cubicIntensity = cubicIntensity;
    }

    /** Whether values are drawn. */
    public void a(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public void b(boolean value) {
        this.flagB = value;
    }

    public void c(boolean value) {
        this.flagC = value;
    }

    /** The data set's colour. */
    public void b(int color) {
        this.color = color;
    }

    /** A second colour; its use cannot be told from the app's calls. */
    public void g(int color) {
        this.colorG = color;
    }

    /** A third colour; its use cannot be told from the app's calls. */
    public void c(int color) {
        this.colorC = color;
    }

    /** Formatter for the text drawn beside each value. */
    public void a(IValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public int getColor() {
        return color;
    }
}
