package uk.co.dravenix.wifianalyzer.chart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.e.f;
import com.github.mikephil.charting.j.i;

public class EntryLabelFormatter implements f {

    @Override
    public String a(float value, Entry entry, int i, i viewPortHandler) {
        // Only positive values get a label; zero and negatives show nothing.
        if (value > 0)
            return (String) entry.h();
        else
            return "";
    }

}
