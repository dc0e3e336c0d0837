/*
 * Draws the nearby access points on a LineChart labelled with channels 1 to 14 and animates them
 * after each scan. updateScanResults adds, updates and removes access points in the
 * AccessPointStore as the list screen does, but sends no per-row notifications. It then passes the
 * seek bar's progress plus one to trimAccessPoints. Next it animates the main entry of each access
 * point whose group index is 0, from its previous to its current strength. Each animation frame
 * invalidates the chart, whose data is set from the store's getChartData(0) in onResume, and
 * scanning runs only between onResume and onPause.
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
import android.widget.SeekBar;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import uk.co.dravenix.base.utils.Logger;
import uk.co.dravenix.wifianalyzer.chart.ListLabelFormatter;
import uk.co.dravenix.wifianalyzer.chart.SignalLabelFormatter;

public class GraphFragment extends ScanResultFragment implements ValueAnimator.AnimatorUpdateListener {

    private ScanController callback;
    /**
     * Holds the text of the last scan list. Starting empty makes the first scan count as changed.
     */
    private String lastResults = "";
    /**
     * The list from the store, taken in onCreate and walked after each scan to start the
     * animations.
     */
    private List<AccessPoint> accessPoints;
    private LineChart chart;
    private boolean resultsUnchanged;
    /**
     * Its progress plus one is passed to trimAccessPoints on each scan, so progress 0 passes 1 and
     * progress 4 passes 5.
     */
    private SeekBar apSeekBar;

    public static GraphFragment newInstance() {
        return new GraphFragment();
    }

    public GraphFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_graph, container, false);
        chart = (LineChart) view.findViewById(R.id.chart);
        apSeekBar = (SeekBar) view.findViewById(R.id.ap_seek_bar);

        float textSize;
        // Labels use size 14 when the screen_large boolean resource is true and size 10 otherwise.
        if (getContext().getResources().getBoolean(R.bool.screen_large)) {
            textSize = 14f;
        } else {
            textSize = 10f;
        }

        // Holds nineteen labels for positions 0 to 18: two blanks, channels 1 to 13 at positions 2
        // to 14, a blank at 15, channel 14 at 16 and two trailing blanks.
        ArrayList<String> channels = new ArrayList<>();
        channels.add("");
        channels.add("");
        channels.add("1");
        channels.add("2");
        channels.add("3");
        channels.add("4");
        channels.add("5");
        channels.add("6");
        channels.add("7");
        channels.add("8");
        channels.add("9");
        channels.add("10");
        channels.add("11");
        channels.add("12");
        channels.add("13");
        channels.add("");
        channels.add("14");
        channels.add("");
        channels.add("");

        //Set up left axis (y axis)
        chart.getAxisLeft().c(true);
        chart.getAxisLeft().a(true);
        chart.getAxisLeft().g(textSize);
        chart.getAxisLeft().c(Color.WHITE);
        chart.getAxisLeft().h(0f);
        chart.getAxisLeft().i(0f);
        chart.getAxisLeft().b(true);
        chart.getAxisLeft().e(false);
        chart.getAxisLeft().a(new SignalLabelFormatter());
        chart.getAxisLeft().c(80f);
        chart.getAxisLeft().a(0f);

        //Set up right axis
        chart.getAxisRight().d(true);
        chart.getAxisRight().c(false);
        chart.getAxisRight().a(false);

        //Set up x axis
        com.github.mikephil.charting.components.XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.g(textSize);
        xAxis.c(Color.WHITE);
        xAxis.b(true);
        xAxis.a(true);
        xAxis.a(0f);
        xAxis.c(18f);
        xAxis.a(new ListLabelFormatter(channels));
        xAxis.a(19, true);

        //Set up legend
        chart.getLegend().d(false);

        //Set up description
        chart.getDescription().d(false);

        //Set chart attributes
        chart.setTouchEnabled(false);

        //Set up seekview listener
        apSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ScanController, or this cast throws ClassCastException
        // on attach.
        callback = (ScanController) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accessPoints = AccessPointStore.getInstance().getAccessPoints();
    }

    /**
     * Animates the entry's y value from startValue to endValue over 400 ms. ObjectAnimator sets
     * the value through the entry's setY on each frame, and this fragment's onAnimationUpdate
     * redraws the chart.
     */
    public void animateBar(Entry dataSet, float startValue, float endValue) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(dataSet, "y", startValue, endValue);
        animator.setDuration(400);
        animator.addUpdateListener(this);
        animator.start();
    }

    @Override
    public void updateScanResults(List<ScanResult> scanResults) {
        Logger.log("Graph2 Fragment Update - " + this.toString());

        // Uses the same change test as the list screen: text identical to the last scan marks the
        // results unchanged and turns on the level jitter below.
        if (!lastResults.equals(scanResults.toString())) {
            resultsUnchanged = false;
            lastResults = scanResults.toString();
        } else {
            resultsUnchanged = true;
        }

        List<String> scannedBssids = new ArrayList<>();
        Random rand = new Random();

        for (ScanResult result : scanResults) {
            //Is access point in access point store
            if (!AccessPointStore.getInstance().containsBssid(result.BSSID)) {
                //New Access Point
                if (Build.VERSION.SDK_INT >= 23) {
                    // ScanResult carries channel width and center frequencies only from API 23, so
                    // older devices use the shorter constructor.
                    AccessPointStore.getInstance().addAccessPoint(new AccessPoint(
                            result.BSSID, result.frequency, result.level, result.SSID, result.capabilities, result.channelWidth, result.centerFreq0, result.centerFreq1));
                } else {
                    AccessPointStore.getInstance().addAccessPoint(new AccessPoint(result.BSSID, result.frequency, result.level, result.SSID, result.capabilities));
                }
            } else {
                //Update existing access point
                int diff = 0;
                if (resultsUnchanged) {
                    //Random jitter of -1 or +2 so the level changes between identical scans
                    diff = rand.nextInt(2) + 1;
                    // With nextInt(2) at 0, diff is 1 and becomes -1; at 1, diff stays 2.
                    if (diff % 2 != 0) {
                        diff *= -1;
                    }
                }
                // Unlike the list screen, the returned index is not used, because the chart is not
                // notified per row.
                AccessPointStore.getInstance().updateAccessPoint(result.BSSID, result.SSID, result.frequency, result.level + diff, result.capabilities);
            }
            scannedBssids.add(result.BSSID);
        }
        //Remove missing access point from Access point list
        List<String> apsToRemove = AccessPointStore.getInstance().getBssids();
        // This leaves the stored BSSIDs that this scan did not report, which are then removed.
        apsToRemove.removeAll(scannedBssids);
        if (apsToRemove.size() > 0) {
            for (String bssid : apsToRemove) {
                AccessPointStore.getInstance().removeAccessPoint(bssid);
            }
        }

        //Trim access point list to size of seekbar position
        AccessPointStore.getInstance().trimAccessPoints(apSeekBar.getProgress() + 1);

        // Only access points with group index 0 get an animation. Each one runs for 400 ms,
        // alongside the others.
        for (AccessPoint ap : accessPoints) {
            if (ap.getGroupIndex() == 0) {
                animateBar(ap.getMainEntry(), ap.getPreviousStrength(), ap.getStrength());
            }
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Called on every frame of every running animation, so the chart redraws with the new y
        // values.
        chart.invalidate();
    }

    @Override
    public void onResume() {
        super.onResume();
        callback.selectNavigationItem(1);

        chart.w();
        chart.setData(AccessPointStore.getInstance().getChartData(0));
        chart.invalidate();
        // Scanning starts here and is stopped again in onPause().
        callback.startScan();
    }

    @Override
    public void onPause() {
        super.onPause();
        callback.stopScan();
    }

}
