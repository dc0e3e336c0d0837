/*
 * Shows how crowded each 2.4 GHz channel is as a horizontal bar chart and names three channels for
 * a new access point. Each scan result list goes through bestChannels, which first syncs the
 * shared AccessPointStore by adding new BSSIDs, updating known ones and removing ones no longer
 * seen. It then scores channels 1 to 14 from every stored AP, animates each bar to its new value
 * and sorts the scores. onCreate must create dataSets before onCreateView clears and fills it, and
 * onAttach needs a host implementing ScanController, which onResume and onPause use to start and
 * stop scanning.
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
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import uk.co.dravenix.base.utils.Logger;
import uk.co.dravenix.wifianalyzer.chart.ChannelLabelFormatter;

public class ChannelStrengthFragment extends ScanResultFragment implements ValueAnimator.AnimatorUpdateListener {

	private ScanController listener;

	private HorizontalBarChart chart;
	private TextView bestChannelText;
	/**
	 * Created in onCreate and refilled in onCreateView with the single bar data set.
	 */
	ArrayList<IBarDataSet> dataSets;
	/**
	 * Holds one score per channel; bestChannels re-sorts this list on every scan.
	 */
	private ArrayList<ChannelScore> channelScores;

	/**
	 * Links a channel number to the bar entry drawn for it; entry x is the zero-based index while
	 * channel is one-based, so index 5 is channel 6.
	 */
	private class ChannelScore {
		private BarEntry entry;
		private int channel;
		/**
		 * Starts at 100 so the first animation begins at 110 - 100 = 10.
		 */
		private int strength = 100;
		private int lastStrength = 0;
		private int maxStrength = 0;

		ChannelScore(int channel) {
			this.entry = new BarEntry(channel, 0);
			this.channel = channel + 1;
		}

		BarEntry getEntry() {
			return entry;
		}

		void setStrength(int strength) {
			this.strength = strength;
			// The cap applies at every write, including the running sums in bestChannels.
			if (this.strength > 100) {
				this.strength = 100;
			}
		}

		int getStrength(){
			return this.strength;
		}

		void setLastStrength(int strength) {
			this.lastStrength = strength;
		}

		int getLastStrength(){
			return lastStrength;
		}

		void setMaxStrength(int strength) {
			this.maxStrength = strength;
		}

		int getChannel(){
			return channel;
		}

		int getMaxStrength(){
			return maxStrength;
		}
	}

	public static ChannelStrengthFragment newInstance() {
		return new ChannelStrengthFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_channel_strength, container, false);

		float fontSize = 10f;
		if (getContext().getResources().getBoolean(R.bool.screen_large)) {
			fontSize = 14;
		}

		chart = (HorizontalBarChart) view.findViewById(R.id.channel_strength_horizontal_bar_chart);
		bestChannelText = (TextView) view.findViewById(R.id.best_channel_text_view);

		chart.setDrawValueAboveBar(false);
		chart.setTouchEnabled(false);

		XAxis xAxis = chart.getXAxis();
		YAxis yAxisLeft = chart.getAxisLeft();
		YAxis yAxisRight = chart.getAxisRight();

		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.b(false);
		xAxis.a(false);
		xAxis.c(Color.WHITE);
		xAxis.g(fontSize);
		xAxis.a(14);
		xAxis.a(new ChannelLabelFormatter());

		yAxisLeft.b(0.0f);
		yAxisLeft.d(100.0f);
		yAxisLeft.a(false);
		yAxisLeft.b(false);
		yAxisLeft.c(false);

		yAxisRight.b(0.0f);
		yAxisRight.d(100.0f);
		yAxisRight.a(false);
		yAxisRight.b(false);
		yAxisRight.c(false);

		ArrayList<BarEntry> channelEntries = new ArrayList<>();
		BarDataSet barDataSet;
		channelScores = new ArrayList<>(14);

		// Add channels 1 to 14 (0 to 13) to entry list
		for (int i = 0; i <= 13; i++){
			// Each ChannelScore's BarEntry is the same object the data set holds, so animating it
			// moves that bar.
			channelScores.add(new ChannelScore(i));
			channelEntries.add(channelScores.get(i).getEntry());
		}

		barDataSet = new BarDataSet(channelEntries, "Channel");

		// A view made again for the same fragment replaces the old bars rather than adding to them.
		dataSets.clear();
		dataSets.add(barDataSet);
		BarData data = new BarData(dataSets);
		data.a(false);

		chart.setData(data);

		Legend legend = chart.getLegend();
		legend.d(false);

		Description desc = chart.getDescription();
		desc.d(false);

		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast throws ClassCastException if the host does not implement ScanController.
		listener = (ScanController) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must exist before onCreateView, which clears it.
		dataSets = new ArrayList<>();
	}


	/**
	 * Drives the entry's y through its setter over 400 ms; each frame calls onAnimationUpdate,
	 * which redraws the chart.
	 */
	public void animateBar(Entry e, float fromY, float toY) {
		// Create an object animator in order to change the y value of the entry
		ObjectAnimator oa = ObjectAnimator.ofFloat(e, "y", fromY, toY);
		oa.setDuration(400);
		oa.addUpdateListener(this);
		oa.start();
	}
	
	private int[] bestChannels(List<ScanResult> scanResults){
		List<String> newBssids = new ArrayList<>();

		for (ScanResult result : scanResults) {
			// From API 23 new APs are built with channel width and centre frequencies; below it
			// the shorter constructor is used.
			if (!AccessPointStore.getInstance().containsBssid(result.BSSID)) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (result.channelWidth > 0){
						Logger.log("Frequency: " + result.frequency);
						Logger.log("CenterFreq0: " + result.centerFreq0);
						Logger.log("CenterFreq1: " + result.centerFreq1);
					}
					AccessPointStore.getInstance().addAccessPoint(new AccessPoint(
			        		result.BSSID,
			                result.frequency,
			                result.level,
			                result.SSID,
			                result.capabilities,
			                result.channelWidth,
			                result.centerFreq0,
			                result.centerFreq1
					));
				} else {
					AccessPointStore.getInstance().addAccessPoint(new AccessPoint(
			        		result.BSSID,
			                result.frequency,
			                result.level,
			                result.SSID,
			                result.capabilities
					));
				}
			} else {
				AccessPointStore.getInstance().updateAccessPoint(
		        		result.BSSID,
		        		result.SSID,
		        		result.frequency,
		        		result.level,
		        		result.capabilities
				);
			}
			newBssids.add(result.BSSID);
		}

		// getBssids returns a copy, so removeAll leaves only the stored BSSIDs missing from this
		// scan, and those are removed from the store.
		List<String> oldBssids = AccessPointStore.getInstance().getBssids();
		oldBssids.removeAll(newBssids);
		if (oldBssids.size() > 0){
			for (String bssid : oldBssids){
				AccessPointStore.getInstance().removeAccessPoint(bssid);
			}
		}
		
		for (ChannelScore channelScore : channelScores){
			// Update previous strength and animate bar
			channelScore.setLastStrength(channelScore.getStrength());
			channelScore.setStrength(0);
			channelScore.setMaxStrength(0);
			
			int aps = 0;
			for (AccessPoint accessPoint : AccessPointStore.getInstance().getAccessPoints()){
				// Each AP adds all or none of its strength, and the cap at 100 makes the running
				// sum saturate, so maxStrength ends as the capped total.
				if (accessPoint.strengthOnChannel(channelScore.getChannel()) != 0){
					channelScore.setStrength(channelScore.getStrength() + accessPoint.strengthOnChannel(channelScore.getChannel()));
					if (channelScore.getStrength() > channelScore.getMaxStrength()){
						channelScore.setMaxStrength(channelScore.getStrength());
					}
					aps++;
				}
			}
			
			// Average the strength, padded by the number of access points
			if (aps == 0){
				channelScore.setStrength(0);
			} else {
				if (aps == 1){
					channelScore.setStrength(channelScore.getStrength() / aps + 5);
				} else {
					if (aps == 2){
						channelScore.setStrength(channelScore.getStrength() / aps + 10);
					} else if (aps == 3){
						channelScore.setStrength(channelScore.getStrength() / aps + 15);
					} else {
						channelScore.setStrength(channelScore.getStrength() / aps + 20);
					}
					channelScore.setStrength(channelScore.getStrength() + channelScore.getMaxStrength());
				}
			}
			// Bars show 110 minus the score, so quieter channels draw longer: a score of 85 draws
			// 25 and an empty channel draws 110.
			animateBar(
					channelScore.getEntry(),
					110 - channelScore.getLastStrength(),
					110 - channelScore.getStrength()
			);
		}

		// Sort channelScores in ascending order of max strength
		Collections.sort(
			channelScores,
			new Comparator<ChannelScore>() {
				// Sorts by ascending maxStrength; Collections.sort is stable, so ties keep the
				// previous scan's order, which is channel order on the first scan. Values stay
				// within 0 to 100, so the subtraction cannot overflow.
				public int compare(ChannelScore cs1, ChannelScore cs2){
					return (cs1.getMaxStrength() - cs2.getMaxStrength());
				}
			}
		);

		Logger.log(
			"Best Channels: " + channelScores.get(0).getChannel() +
			", " + channelScores.get(1).getChannel() +
			", " + channelScores.get(2).getChannel()
		);

		// These defaults are always overwritten, because the loop fills exactly three slots.
		int[] bestChans = new int[]{1, 6, 12};
		int last = 2;
		int j = 0;
		for (int i = 0; i <= last; i++){
			// Channel 14 is skipped in favour of the next channel in the list
			if (channelScores.get(i).getChannel() != 14){
				bestChans[j] = channelScores.get(i).getChannel();
			} else {
				// Skipping channel 14 advances both i and last, so sorted channels 14, 3, 9, 1
				// give 3, 9, 1.
				i++;
				last++;
				bestChans[j] = channelScores.get(i).getChannel();
			}
			j++;
		}
		return bestChans;
	}

	@Override
	public void updateScanResults(List<ScanResult> scanResults) {

		int[] bestChannels = bestChannels(scanResults);
		bestChannelText.setText(
				String.format(
						Locale.UK,
						"Best channels for a new AP: %d, %d, %d",
						bestChannels[0],
						bestChannels[1],
						bestChannels[2]
				)
		);
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		chart.invalidate();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Marks this screen in navigation and scans only while it is resumed; onPause stops the
		// scan.
		listener.selectNavigationItem(3);
		listener.startScan();
	}

	@Override
	public void onPause() {
		super.onPause();
		listener.stopScan();
	}
}
