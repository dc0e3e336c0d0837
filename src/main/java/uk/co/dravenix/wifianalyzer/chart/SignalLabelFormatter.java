/*
 * Formats signal axis values by subtracting 100, so 35 reads as -65. A dBm unit is added when the
 * screen_large resource is true.
 */
package uk.co.dravenix.wifianalyzer.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.Locale;

import uk.co.dravenix.base.BaseApplication;
import uk.co.dravenix.wifianalyzer.R;

public class SignalLabelFormatter implements IAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // An axis value of zero gets no label.
        if (value == 0) {
            return "";
        }

        String suffix = "";

        if (BaseApplication.getInstance().getResources().getBoolean(R.bool.screen_large))
            suffix = " dBm";

        // %.0f rounds, so 30.6 becomes -69.4 and is shown as "-69".
        return String.format(Locale.UK, "%.0f" + suffix, (value - 100));
    }
}
