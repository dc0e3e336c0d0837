/*
 * Turns axis positions into channel labels for the chart axis. The float position is truncated to
 * an int. Positions 0 to 13 become zero-padded channel numbers one higher, and any other position
 * gets a placeholder label.
 */
package uk.co.dravenix.wifianalyzer.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import uk.co.dravenix.base.utils.Logger;

public class ChannelLabelFormatter implements IAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, AxisBase axis) {

        // Logs every value the axis asks to format.
        Logger.log("Y Channel: " + value);

        // The cast truncates toward zero, so 2.7 hits case 2 and yields "C: 03", and -0.5 becomes
        // 0 and yields "C: 01".
        switch ((int) value) {
            case 0:
                return "C: 01";
            case 1:
                return "C: 02";
            case 2:
                return "C: 03";
            case 3:
                return "C: 04";
            case 4:
                return "C: 05";
            case 5:
                return "C: 06";
            case 6:
                return "C: 07";
            case 7:
                return "C: 08";
            case 8:
                return "C: 09";
            case 9:
                return "C: 10";
            case 10:
                return "C: 11";
            case 11:
                return "C: 12";
            case 12:
                return "C: 13";
            case 13:
                return "C: 14";
        }
        // Reached for any position outside 0 to 13, such as 14 or -1.
        return "C: XX";
    }
}
