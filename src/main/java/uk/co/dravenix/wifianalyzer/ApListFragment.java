/*
 * Shows the nearby access points as a list and keeps it in step with each scan. Each call to
 * updateScanResults adds new BSSIDs to the AccessPointStore, updates known ones and removes those
 * no longer seen. It then drops whichever band the host has switched off, telling the adapter the
 * store index of each insertion, change or removal. The adapter is built in onResume over the list
 * the store returned in onCreate, and scanning runs only between onResume and onPause. The host
 * activity supplies band settings, title, navigation and scan control through ScanController.
 */
package uk.co.dravenix.wifianalyzer;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import uk.co.dravenix.base.utils.AppSettings;
import uk.co.dravenix.base.utils.Logger;

public class ApListFragment extends ScanResultFragment {

    private RecyclerView recyclerView;
    private ApAdapter adapter;
    private View emptyView;
    private ScanController callback;
    private List<AccessPoint> accessPoints;
    /**
     * Holds the text of the previous scan list. It starts empty, so the first scan always counts
     * as changed.
     */
    private String lastResults = "";
    /**
     * Set by each scan to whether its text matched the previous one. When true, known access
     * points get a small level jitter.
     */
    private boolean resultsUnchanged;

    public ApListFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_default, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.wifi_rv);
        // When the setting is on, the bottom padding is made equal to the top padding, and left,
        // right and top stay as they were.
        if (AppSettings.getInstance().shouldMatchBottomPadding()) {
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), recyclerView.getPaddingTop());
        }
        recyclerView.setHasFixedSize(true);
        WrappedLinearLayoutManager layoutManager = new WrappedLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        //Init adapter list with empty list
        List<AccessPoint> accessPointsZero = new ArrayList<>();
        // Starts with an empty list so the view has an adapter before any scan. It is replaced in
        // onResume() by one over the store's list.
        adapter = new ApAdapter(accessPointsZero);
        // The empty view is kept in a field so onResume can attach the same view to the new
        // adapter.
        emptyView = inflater.inflate(R.layout.empty_recycler_view, container, false);
        adapter.setEmptyView(emptyView);

        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ScanController, or this cast throws ClassCastException
        // when the fragment is attached.
        callback = (ScanController) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so onResume can build its adapter over the list the store returns here.
        accessPoints = AccessPointStore.getInstance().getAccessPoints();
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The check marks mirror the host's band settings each time the menu is prepared.
        menu.findItem(R.id.menu_two_four_ghz).setChecked(callback.isTwoFourGhzEnabled());
        menu.findItem(R.id.menu_five_ghz).setChecked(callback.isFiveGhzEnabled());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu items
        inflater.inflate(R.menu.ap_list_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Takes every 5 GHz access point out of the store and notifies the adapter at the index the
     * store reports for each removal.
     */
    private void removeFiveGhzAps() {
        List<AccessPoint> accessPointList = AccessPointStore.getInstance().getAccessPoints();
        // BSSIDs are gathered first and removed in a second loop, so the store is not changed
        // while its list is being iterated.
        List<String> apsToRemove = new ArrayList<String>();
        for (AccessPoint ap : accessPointList) {
            if (ap.isFiveGhz()) {
                Logger.log("Adding AP to remove List");
                apsToRemove.add(ap.getBssid());
            }
        }
        if (apsToRemove.size() > 0) {
            for (String bssid : apsToRemove) {
                Logger.log("Removing 5Ghz AP");
                int index = AccessPointStore.getInstance().removeAccessPoint(bssid);
                adapter.notifyItemRemoved(index);
            }
        }
    }

    /**
     * Uses the same two-pass removal as removeFiveGhzAps, but for every access point that is not 5
     * GHz.
     */
    private void removeTwoFourGhzAps() {
        List<AccessPoint> accessPointList = AccessPointStore.getInstance().getAccessPoints();
        List<String> apsToRemove = new ArrayList<String>();
        for (AccessPoint ap : accessPointList) {
            if (!ap.isFiveGhz()) {
                Logger.log("Adding AP to remove List");
                apsToRemove.add(ap.getBssid());
            }
        }
        if (apsToRemove.size() > 0) {
            for (String bssid : apsToRemove) {
                Logger.log("Removing 5Ghz AP");
                int index = AccessPointStore.getInstance().removeAccessPoint(bssid);
                adapter.notifyItemRemoved(index);
            }
        }
    }

    @Override
    public void updateScanResults(List<ScanResult> scanResults) {
        //Check whether the scan results have changed since the last scan
        if (!lastResults.equals(scanResults.toString())) {
            resultsUnchanged = false;
            lastResults = scanResults.toString();
        } else {
            resultsUnchanged = true;
        }

        // Collects the BSSIDs seen in this scan, used after the loop to find store entries that
        // were not seen.
        List<String> scannedBssids = new ArrayList<>();
        Random rand = new Random();

        for (ScanResult result : scanResults) {
            //Is access point in access point store
            if (!AccessPointStore.getInstance().containsBssid(result.BSSID)) {
                //New Access Point
                int index;
                // From API 23 the constructor also gets channel width and both center frequencies,
                // which ScanResult only offers from that level.
                if (Build.VERSION.SDK_INT >= 23) {
                    index = AccessPointStore.getInstance().addAccessPoint(new AccessPoint(
                            result.BSSID, result.frequency, result.level, result.SSID, result.capabilities, result.channelWidth, result.centerFreq0, result.centerFreq1));
                } else {
                    index = AccessPointStore.getInstance().addAccessPoint(new AccessPoint(
                            result.BSSID, result.frequency, result.level, result.SSID, result.capabilities));
                }
                // The index returned by the store is where the new row appears, so the adapter can
                // animate just that row.
                adapter.notifyItemInserted(index);
            } else {
                //Update existing access point
                int diff = 0;
                if (resultsUnchanged) {
                    //Random jitter of -1 or +2 so the level changes between identical scans
                    diff = rand.nextInt(2) + 1;
                    // nextInt(2) gives 0 or 1, so diff starts as 1 or 2, and an odd 1 is flipped
                    // to -1.
                    if (diff % 2 != 0) {
                        diff *= -1;
                    }
                }

                int index = AccessPointStore.getInstance().updateAccessPoint(result.BSSID, result.SSID, result.frequency, result.level + diff, result.capabilities);
                // Only a non-negative index from the store is passed to the adapter.
                if (index >= 0) {
                    adapter.notifyItemChanged(index);
                }
            }
            scannedBssids.add(result.BSSID);
        }
        //Remove missing access point from Access point list
        List<String> apsToRemove = AccessPointStore.getInstance().getBssids();
        // What is left are BSSIDs in the store that this scan did not report. Each one is removed
        // and its row notified.
        apsToRemove.removeAll(scannedBssids);
        if (apsToRemove.size() > 0) {
            for (String bssid : apsToRemove) {
                int index = AccessPointStore.getInstance().removeAccessPoint(bssid);
                adapter.notifyItemRemoved(index);
            }
        }

        // Band filtering runs after adding and updating, so an access point on a disabled band is
        // added by each scan and then removed here again.
        if (!callback.isTwoFourGhzEnabled()) {
            removeTwoFourGhzAps();
        }

        if (!callback.isFiveGhzEnabled()) {
            removeFiveGhzAps();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        callback.showTitle(getString(R.string.app_name));
        callback.selectNavigationItem(0);
        // The new adapter is built over the store list taken in onCreate(Bundle), so it shows whatever
        // earlier scans left in the store.
        adapter = new ApAdapter(accessPoints);
        adapter.openLoadAnimation(2);
        adapter.isFirstOnly(true);
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
        // Scanning starts here and is stopped again in onPause().
        callback.startScan();
    }

    @Override
    public void onPause() {
        super.onPause();
        callback.stopScan();
    }

}
