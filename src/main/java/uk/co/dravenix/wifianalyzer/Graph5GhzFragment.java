/*
 * Keeps the shared access point store in step with each scan and draws its 5 GHz access points on
 * four line charts, one for each channel group 1 to 4. onCreateView sets up each chart's axes and
 * builds its x labels from GROUP_CHANNELS. onResume binds each chart to the store's data for its
 * group and starts scanning through the attached ScanController, and onPause stops it.
 * updateScanResults adds, updates and drops access points, then animates each 5 GHz curve's peak
 * to its new strength and redraws all charts on every frame.
 */
package uk.co.dravenix.wifianalyzer;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;

import java.util.ArrayList;
import java.util.List;

import uk.co.dravenix.wifianalyzer.chart.ListLabelFormatter;
import uk.co.dravenix.wifianalyzer.chart.SignalLabelFormatter;

/**
 * Draws the store's 5 GHz access points on one channel chart for each group index 1 to 4.
 */
public class Graph5GhzFragment extends ScanResultFragment implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Order matters: chart i shows group i + 1, both when its labels come from GROUP_CHANNELS[i]
     * and when onResume sets its data.
     */
    private static final int[] CHART_IDS = {R.id.chart_group_1, R.id.chart_group_2, R.id.chart_group_3, R.id.chart_group_4};
    // First and last 20 MHz channel of each group, and the base AccessPoint places the group's curves from.
    private static final int[][] GROUP_CHANNELS = {{36, 64, 34}, {100, 128, 98}, {132, 144, 130}, {149, 165, 147}};

    private ScanController callback;
    private final LineChart[] charts = new LineChart[4];

    public static Graph5GhzFragment newInstance() {
        return new Graph5GhzFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_graph_5ghz, container, false);
        // Axis text is 14 on large screens and 10 otherwise.
        float textSize = getContext().getResources().getBoolean(R.bool.screen_large) ? 14f : 10f;
        for (int i = 0; i < charts.length; i++) {
            LineChart chart = (LineChart) view.findViewById(CHART_IDS[i]);
            charts[i] = chart;
            chart.getAxisLeft().g(textSize);
            chart.getAxisLeft().c(Color.WHITE);
            chart.getAxisLeft().a(new SignalLabelFormatter());
            chart.getAxisLeft().c(80f);
            chart.getAxisLeft().a(0f);
            chart.getAxisRight().d(true);
            chart.getAxisRight().a(false);

            // Position p shows channel base + 2 * (p - 1); the 20 MHz channels sit at even positions.
            int[] group = GROUP_CHANNELS[i];
            // For group 1 this is (64 - 34) / 2 + 3 = 18, so positions run from 0 to 18: channel
            // 36 lands at position 2, channel 64 at 16, and positions 17 and 18 lie beyond the
            // last channel.
            int lastPosition = (group[1] - group[2]) / 2 + 3;
            ArrayList<String> labels = new ArrayList<>();
            for (int p = 0; p <= lastPosition; p++) {
                int channel = group[2] + 2 * (p - 1);
                // Only even positions between the group's first and last channel get text. Odd
                // positions stay blank, and so does position 18 of group 1, which would be channel
                // 68.
                labels.add(p % 2 == 0 && channel >= group[0] && channel <= group[1] ? Integer.toString(channel) : "");
            }
            XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
            xAxis.g(textSize);
            xAxis.c(Color.WHITE);
            xAxis.a(0f);
            xAxis.c((float) lastPosition);
            xAxis.a(new ListLabelFormatter(labels));
            xAxis.a(labels.size(), true);
            chart.getLegend().d(false);
            chart.getDescription().d(false);
            chart.setTouchEnabled(false);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ScanController, or this cast throws ClassCastException.
        callback = (ScanController) context;
    }

    @Override
    public void updateScanResults(List<ScanResult> scanResults) {
        AccessPointStore store = AccessPointStore.getInstance();
        List<String> scannedBssids = new ArrayList<>();
        for (ScanResult result : scanResults) {
            // New addresses are added, with channel width and centre frequencies only from API 23,
            // where ScanResult has those fields. Known addresses are updated in place.
            if (!store.containsBssid(result.BSSID)) {
                if (Build.VERSION.SDK_INT >= 23) {
                    store.addAccessPoint(new AccessPoint(result.BSSID, result.frequency, result.level, result.SSID,
                            result.capabilities, result.channelWidth, result.centerFreq0, result.centerFreq1));
                } else {
                    store.addAccessPoint(new AccessPoint(result.BSSID, result.frequency, result.level, result.SSID, result.capabilities));
                }
            } else {
                store.updateAccessPoint(result.BSSID, result.SSID, result.frequency, result.level, result.capabilities);
            }
            scannedBssids.add(result.BSSID);
        }
        // Anything the store holds that this scan did not report is removed, so an access point
        // drops out as soon as one scan misses it.
        List<String> apsToRemove = store.getBssids();
        apsToRemove.removeAll(scannedBssids);
        for (String bssid : apsToRemove) {
            store.removeAccessPoint(bssid);
        }

        for (AccessPoint ap : store.getAccessPoints()) {
            // A group index of 1 or more marks a 5 GHz access point in one of the four groups. 2.4
            // GHz access points (group 0) and those outside the groups (-1) are not animated here.
            if (ap.getGroupIndex() >= 1) {
                // Animates the main entry's y from the previous strength to the current one over
                // 400 ms. For example, it moves from 40 to 30 when a -60 dBm reading drops to -70.
                ObjectAnimator animator = ObjectAnimator.ofFloat(ap.getMainEntry(), "y", ap.getPreviousStrength(), ap.getStrength());
                animator.setDuration(400);
                animator.addUpdateListener(this);
                animator.start();
            }
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // One listener serves every animator, so each frame redraws all four charts.
        for (LineChart chart : charts) {
            chart.invalidate();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this screen's entry in the navigation before scanning restarts.
        callback.selectNavigationItem(2);
        for (int i = 0; i < charts.length; i++) {
            charts[i].w();
            // Data is taken from the store on each resume, group i + 1 for chart i, so each chart
            // shows the store's current group.
            charts[i].setData(AccessPointStore.getInstance().getChartData(i + 1));
            charts[i].invalidate();
        }
        // Scanning runs only between onResume and onPause.
        callback.startScan();
    }

    @Override
    public void onPause() {
        super.onPause();
        callback.stopScan();
    }
}
