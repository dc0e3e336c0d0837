/*
 * Turns one Wi-Fi scan result into a chart-ready model. The constructor normalises strength, SSID
 * and security text, derives the channel, band group and centre channels from the frequencies, and
 * then builds three chart points and a line data set. The order of its steps matters:
 * computeGroupIndex reads channel and fiveGhz, and buildEntries reads channel, groupIndex and
 * centerChannel0. Setters let a later scan refresh SSID, frequency, strength and security without
 * rebuilding the chart points. The store reads groupIndex and the data set to file each access
 * point under a chart group.
 */
package uk.co.dravenix.wifianalyzer;

import android.net.wifi.ScanResult;
import android.os.Build;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;

import uk.co.dravenix.base.BaseApplication;
import uk.co.dravenix.wifianalyzer.chart.EntryLabelFormatter;

public class AccessPoint {

	// Based on Details:
	private String bssid;
	/**
	 * Primary frequency in MHz as reported by the scan; values above 2484 mark the AP as 5 GHz.
	 */
	private int frequency;
	/**
	 * Scan level plus 100, floored at 0, so -65 is stored as 35 and -130 as 0; setStrength applies
	 * the same rule.
	 */
	private int strength;
	private String ssid;
	/**
	 * Holds the tag form produced by buildSecurity, not the raw capabilities string.
	 */
	private String security;
	/**
	 * Derived from frequency by frequencyToChannel: 1 to 14 on 2.4 GHz, the standard channel
	 * number on 5 GHz.
	 */
	private int channel;
	private boolean fiveGhz = false;
	/**
	 * First six hex digits of the BSSID, upper-cased and without colons; the store looks the
	 * vendor up by this value.
	 */
	private String oui;
	/**
	 * Set by the store after construction and null until then.
	 */
	private String vendor;

	// Calculated:
	private ArrayList<Entry> entries = new ArrayList<>(3);
	/**
	 * The middle point of entries, carrying the SSID as its data.
	 */
	private Entry mainEntry;
	/**
	 * Wraps entries and is labelled with the BSSID; the store files it under groupIndex.
	 */
	private LineDataSet dataSet;

	// Chart group, used when adding and removing data sets:
	private int groupIndex = 0;

	// Only provided from API 23:
	private int channelWidth;
	/**
	 * Both centre frequencies stay 0 when built below API 23.
	 */
	private int centerFreq0;
	private int centerFreq1;
	/**
	 * Channel of centerFreq0, or 0 when centerFreq0 is 0; the 40 MHz curves and strengthOnChannel
	 * use it.
	 */
	private int centerChannel0;

	/**
	 * Stored strength from before the latest setStrength call; 0 until the first update.
	 */
	private int previousStrength;
	private int centerChannel1;

	/**
	 * Leaves every field at its default, with bssid and dataSet null and groupIndex 0;
	 * removeAccessPoint uses it as a no-match placeholder.
	 */
	public AccessPoint() {
	}

	/**
	 * Used below API 23, where channel width and centre frequencies are unavailable.
	 */
	public AccessPoint(String bssid, int frequency, int strength, String ssid, String security) {
		// Zero width and centre frequencies leave centerChannel0 and centerChannel1 at 0, so
		// buildEntries draws a plain 20 MHz curve.
		this(bssid, frequency, strength, ssid, security, 0, 0, 0);
	}

	/**
	 * Used from API 23, with channel width and centre frequencies.
	 */
	public AccessPoint(String bssid, int frequency, int strength, String ssid, String security,
			int channelWidth, int centerFreq0, int centerFreq1) {
		this.bssid = bssid;
		// bssid must be assigned first and must be non-null with at least six characters once
		// colons are removed, or substring throws.
		computeOui();
		this.frequency = frequency;
		// The floor at zero keeps the main chart point and the channel scores from going negative.
		this.strength = strength + 100;
		if (this.strength < 0){
			this.strength = 0;
		}

		// ssid must be non-null here; the hidden label comes from app resources, so the
		// application instance must already exist.
		if (ssid.equals("")) {
			this.ssid = BaseApplication.getInstance().getString(R.string.hidden);
		} else {
			this.ssid = ssid;
		}

		security = buildSecurity(security);
		this.security = security;

		this.channelWidth = channelWidth;

		this.centerFreq0 = centerFreq0;
		this.centerFreq1 = centerFreq1;

		previousStrength = 0;

		// Channel 14 at 2484 MHz is the highest 2.4 GHz frequency, so anything above it is treated
		// as 5 GHz.
		if (this.frequency > 2484){
			fiveGhz = true;
		}
		// Must run before computeGroupIndex and buildEntries, which both read channel.
		channel = frequencyToChannel(this.frequency);
		groupIndex = computeGroupIndex();
		// A zero centre frequency is skipped so the centre channel stays 0 rather than becoming
		// frequencyToChannel's 0 / 5 - 1000 = -1000.
		if (centerFreq0 != 0){
			centerChannel0 = frequencyToChannel(this.centerFreq0);
		}
		if (centerFreq1 != 0) {
			centerChannel1 = frequencyToChannel(centerFreq1);
		}

		// Runs last because it needs channel, groupIndex, centerChannel0, strength and ssid
		// already set.
		buildEntries();
	}

	/**
	 * Reduces a ScanResult capabilities string to tags joined by "+", so
	 * "[WPA-PSK-CCMP][WPA2-PSK-CCMP][WPS]" becomes "[WPA]+[WPA2]+[WPS]". EAP replaces any WPA tag
	 * and suppresses WPA2 and WPA3 (SAE), so "[WPA2-EAP-CCMP]" becomes "[EAP]". "[RSN-OWE-CCMP]"
	 * becomes "[OWE]". With no match the result is "[OPEN] ". security must be non-null.
	 */
	private String buildSecurity(String security) {
		String sec = "";
		if (security.contains("WPA-")) {
			sec += "[WPA]";
		}
		if (security.contains("EAP")) {
			sec = "[EAP]";
		} else {
			if (security.contains("WPA2-")) {
				sec += "[WPA2]";
			}
			if (security.contains("SAE")) {
				sec += "[WPA3]";
			}
		}
		if (security.contains("-OWE")) {
			sec += "[OWE]";
		}
		if (security.contains("WEP")){
			sec += "[WEP]";
		}
		if (security.contains("WPS")){
			sec += "[WPS]";
		}
		sec = sec.replace("][", "]+[");
		if (sec.equals("")) {
			sec += "[OPEN] ";
		}
		return sec;
	}

	/**
	 * Colours the data set by chan - 1, so a 20 MHz 2.4 GHz AP, whose main x is channel + 1, takes
	 * the colour of its own channel.
	 */
	private void buildChartData(int chan) {

		dataSet = new LineDataSet(entries, bssid);

		dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
		dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
		dataSet.b(0.3f);
		dataSet.b(false);
		dataSet.c(true);
		dataSet.a(true);

		int chanColor = channelColor(chan - 1);
		dataSet.b(chanColor);
		dataSet.g(chanColor);
		dataSet.c(chanColor);

		dataSet.a(new EntryLabelFormatter());
	}

	/**
	 * Looks up the fourteen 2.4 GHz centre frequencies; anything else uses frequency / 5 - 1000
	 * with integer division, so 5180 gives 36 and 5745 gives 149.
	 */
	private int frequencyToChannel(int frequency) {
		switch(frequency) {
		case(2412):
			return 1;
		case(2417):
			return 2;
		case(2422):
			return 3;
		case(2427):
			return 4;
		case(2432):
			return 5;
		case(2437):
			return 6;
		case(2442):
			return 7;
		case(2447):
			return 8;
		case(2452):
			return 9;
		case(2457):
			return 10;
		case(2462):
			return 11;
		case(2467):
			return 12;
		case(2472):
			return 13;
		case(2484):
			return 14;
		default:
			return (frequency/5 - 1000);
		}
	}

	/**
	 * Channels 1 to 13 map to their own colour resources, and every other value, including 14, 0,
	 * negatives and 5 GHz offsets, falls through to chan14. From API 23 the theme-aware getColor
	 * overload is used.
	 */
	private int channelColor(int channel) {
		switch(channel) {
			case(1):
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					return BaseApplication.getInstance().getResources().getColor(
							R.color.chan1, BaseApplication.getInstance().getTheme()
					);
				} else {
					return BaseApplication.getInstance().getResources().getColor(R.color.chan1);
				}
			case(2):
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					return BaseApplication.getInstance().getResources().getColor(
							R.color.chan2, BaseApplication.getInstance().getTheme()
					);
				} else {
					return BaseApplication.getInstance().getResources().getColor(R.color.chan2);
				}
			case(3):
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					return BaseApplication.getInstance().getResources().getColor(
							R.color.chan3, BaseApplication.getInstance().getTheme()
					);
				} else {
					return BaseApplication.getInstance().getResources().getColor(R.color.chan3);
				}
			case(4):
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					return BaseApplication.getInstance().getResources().getColor(
							R.color.chan4, BaseApplication.getInstance().getTheme()
					);
				} else {
					return BaseApplication.getInstance().getResources().getColor(R.color.chan4);
				}
			case(5):
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					return BaseApplication.getInstance().getResources().getColor(
							R.color.chan5, BaseApplication.getInstance().getTheme()
					);
				} else {
					return BaseApplication.getInstance().getResources().getColor(R.color.chan5);
				}
			case(6):
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					return BaseApplication.getInstance().getResources().getColor(
							R.color.chan6, BaseApplication.getInstance().getTheme()
					);
				} else {
					return BaseApplication.getInstance().getResources().getColor(R.color.chan6);
				}
			case(7):
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					return BaseApplication.getInstance().getResources().getColor(
							R.color.chan7, BaseApplication.getInstance().getTheme()
					);
				} else {
					return BaseApplication.getInstance().getResources().getColor(R.color.chan7);
				}
			case(8):
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					return BaseApplication.getInstance().getResources().getColor(
							R.color.chan8, BaseApplication.getInstance().getTheme()
					);
				} else {
					return BaseApplication.getInstance().getResources().getColor(R.color.chan8);
				}
			case(9):
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					return BaseApplication.getInstance().getResources().getColor(
							R.color.chan9, BaseApplication.getInstance().getTheme()
					);
				} else {
					return BaseApplication.getInstance().getResources().getColor(R.color.chan9);
				}
			case(10):
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					return BaseApplication.getInstance().getResources().getColor(
							R.color.chan10, BaseApplication.getInstance().getTheme()
					);
				} else {
					return BaseApplication.getInstance().getResources().getColor(R.color.chan10);
				}
			case(11):
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					return BaseApplication.getInstance().getResources().getColor(
							R.color.chan11, BaseApplication.getInstance().getTheme()
					);
				} else {
					return BaseApplication.getInstance().getResources().getColor(R.color.chan11);
				}
			case(12):
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					return BaseApplication.getInstance().getResources().getColor(
							R.color.chan12, BaseApplication.getInstance().getTheme()
					);
				} else {
					return BaseApplication.getInstance().getResources().getColor(R.color.chan12);
				}
			case(13):
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					return BaseApplication.getInstance().getResources().getColor(
							R.color.chan13, BaseApplication.getInstance().getTheme()
					);
				} else {
					return BaseApplication.getInstance().getResources().getColor(R.color.chan13);
				}
			default:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // channel 14
					return BaseApplication.getInstance().getResources().getColor(
							R.color.chan14, BaseApplication.getInstance().getTheme()
					);
				} else {
					return BaseApplication.getInstance().getResources().getColor(R.color.chan14);
				}
		}
	}

	private void computeOui() {
		// For example, aa:bb:cc:11:22:33 gives AABBCC.
		oui = bssid.toUpperCase().replace(":", "").substring(0,6);
	}
	
	/**
	 * On 2.4 GHz the x positions sit one to the right of the channel number, so a 20 MHz AP on
	 * channel 6 gets points at 5, 7 (strength) and 9.
	 */
	private void buildEntries() {
		if (!fiveGhz){
			// For 2.4GHz, an access point uses ± 2 channels.
			int lowerChannel = channel - 1;
			int mainChannel = channel + 1;
			int upperChannel = channel + 3;
			// A 40 MHz curve stretches from the primary channel across the centre channel: primary
			// 1 with centre 3 gives points 0, 3 and 6, and primary 11 with centre 9 gives 8, 11
			// and 14.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (channelWidth == ScanResult.CHANNEL_WIDTH_40MHZ){
					if (channel < centerChannel0){
						lowerChannel = channel - 1;
						mainChannel = channel + 2;
						upperChannel = centerChannel0 + 3;
					} else {
						lowerChannel = centerChannel0 - 1;
						mainChannel = centerChannel0 + 2;
						upperChannel = channel + 3;
					}
				}
			}
			
			entries.add(new Entry(lowerChannel, 0));
			mainEntry = new Entry(mainChannel, strength, ssid);
			entries.add(mainEntry);
			entries.add(new Entry(upperChannel, 0));

			// The main x is passed on only for the colour choice.
			buildChartData(mainChannel);
		} else { // fiveGhz is true
			// For 5GHz, entries are placed relative to the start of the channel group,
			// with zero value entries either side giving a bell-curve.
			int groupBase;
			// Each base is two below its group's first channel, so that first channel lands at x
			// 2.
			if (groupIndex == 1){ // channels 36-64
				groupBase = 34;
			} else if (groupIndex == 2){ // channels 100-128
				groupBase = 98;
			} else if (groupIndex == 3){ // channels 132-144
				groupBase = 130;
			} else { // groupIndex 4 (channels 149-165) or unknown
				groupBase = 147;
			}
			// This evaluates as (channel % groupBase) / 2 + 1: channel 36 gives 2 / 2 + 1 = 2,
			// channel 64 gives 30 / 2 + 1 = 16, and channel 149 gives 2.
			int relativeChan = channel % groupBase / 2 + 1;
			
			// With centerChannel0 at 0 this gives 1, but the value is replaced below unless the
			// width is 40 or 80 MHz.
			int relativeNCenter = centerChannel0 % groupBase / 2 + 1;
			int lowerChan = relativeChan - 1;
			int upperChan = relativeChan + 1;
			// centerFreq0 and centerFreq1 only available for API>=23
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// At 40 MHz, channel 36 with centre 38 gives centre x 4 / 2 + 1 = 3 and points 1,
				// 3, 5; at 80 MHz a centre of 42 gives x 5 and points 1, 5, 9.
				if (channelWidth == ScanResult.CHANNEL_WIDTH_40MHZ){
					lowerChan = relativeNCenter - 2;
					upperChan = relativeNCenter + 2;
				} else if (channelWidth == ScanResult.CHANNEL_WIDTH_80MHZ){
					lowerChan = relativeNCenter - 4;
					upperChan = relativeNCenter + 4;
				} else {
					// Other widths, including 160 MHz, get a narrow curve one step either side of
					// the primary channel.
					relativeNCenter = relativeChan;
				}
			} else {
				relativeNCenter = relativeChan;
			}
			entries.add(new Entry(lowerChan, 0));
			mainEntry = new Entry(relativeNCenter, strength, ssid);
			entries.add(mainEntry);
			entries.add(new Entry(upperChan, 0));

			buildChartData(relativeNCenter);
		}
	}

	/**
	 * Returns 0 for 2.4 GHz, 1 to 4 for the 5 GHz ranges below, and -1 for any other 5 GHz
	 * channel. The store keeps data sets under keys -1 to 4.
	 */
	private int computeGroupIndex() {
		if (!fiveGhz){
			return 0;
		} else {
			if (channel >= 36 && channel <= 64){
				return 1;
			} else if (channel >= 100 && channel <= 128){
				return 2;
			} else if (channel >= 132 && channel <= 144){
				return 3;
			} else if (channel >= 149 && channel <= 165){
				return 4;
			} else {
				return -1;
			}
		}
	}

	public String getBssid() {
		return bssid;
	}

	/**
	 * Recomputes channel only; fiveGhz, groupIndex and the chart entries keep the values the
	 * constructor built.
	 */
	public void setFrequency(int frequency) {
		this.frequency = frequency;
		channel = frequencyToChannel(frequency);
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public int getFrequency() {
		return frequency;
	}

	/**
	 * Reformats the value through buildSecurity, so security must be non-null.
	 */
	public void setSecurity(String security) {
		this.security = buildSecurity(security);
	}

	/**
	 * Saves the old stored value first, then applies the same +100 shift and zero floor as the
	 * constructor.
	 */
	public void setStrength(int strength) {
		previousStrength = this.strength;
		this.strength = strength + 100;
		if (this.strength < 0){
			this.strength = 0;
		}
	}

	public int getStrength() {
		return strength;
	}
	
	/*
	 * Calculate how much this access point affects a channel, based on its distance
	 * from the channel
	 */
	public int strengthOnChannel(int chan){
		if (channel == chan) return strength;
		if (centerChannel0 == chan) return strength;
		if (!fiveGhz){
			// Channel 12
			if (chan == 12){
				if (chan == channel - 1 || chan == channel + 1 || chan == channel - 2)
					return strength;
				else if (centerChannel0 != 0){
					if (chan == centerChannel0 - 1 || chan == centerChannel0 + 1 || chan == centerChannel0 - 2)
						return strength;
				}
			}
			// All other channels
			if (chan == channel - 1 || chan == channel + 1 || chan == channel - 2 || chan == channel + 2)
				return strength;
			else if (centerChannel0 != 0){
				// A centerChannel0 of 0 means no centre is known, so this ±2 test is skipped.
				if (chan == centerChannel0 - 1 || chan == centerChannel0 + 1 || chan == centerChannel0 - 2 || chan == centerChannel0 + 2)
					return strength;
			}
		}
		return 0;
	}


	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public String getSsid() {
		return ssid;
	}

	public String getSecurity() {
		return security;
	}

	public Entry getMainEntry() {
		return mainEntry;
	}

	public int getChannel() {
		return channel;
	}

	public int getPreviousStrength() {
		return previousStrength;
	}

	public LineDataSet getDataSet() {
		return dataSet;
	}

	public int getCenterChannel0() {
		return centerChannel0;
	}
	
	public int getCenterFreq0() {
		return centerFreq0;
	}
	
	/**
	 * Below API 23 the width is unknown and reported as 20 MHz; 80+80 MHz counts as 160, and any
	 * unrecognised code as 20.
	 */
	public int getBandwidth() {
		// Only applicable for API>=23
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return 20;
		} else {
			switch (channelWidth) {
				case ScanResult.CHANNEL_WIDTH_20MHZ:
					return 20;
				case ScanResult.CHANNEL_WIDTH_40MHZ:
					return 40;
				case ScanResult.CHANNEL_WIDTH_80MHZ:
					return 80;
				case ScanResult.CHANNEL_WIDTH_160MHZ:
					return 160;
				case ScanResult.CHANNEL_WIDTH_80MHZ_PLUS_MHZ:
					return 160;
				default:
					return 20;
			}
		}
	}

	public boolean isFiveGhz() {
		return fiveGhz;
	}

	public int getGroupIndex() {
		return groupIndex;
	}

	public String getVendor() {
		return vendor;
	}

	public String getOui() {
		return oui;
	}
}
