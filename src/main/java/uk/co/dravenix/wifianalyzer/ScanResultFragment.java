/*
 * Declares the single call through which a fragment receives each new list of Wi-Fi scan results.
 */
package uk.co.dravenix.wifianalyzer;

import android.net.wifi.ScanResult;

import java.util.List;

public abstract class ScanResultFragment extends android.support.v4.app.Fragment {

    public abstract void updateScanResults(final List<ScanResult> scanResults);

}
