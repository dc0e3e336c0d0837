/*
 * Keeps a process-wide registry of scanned access points behind a lazily created singleton. Adding
 * an AP looks up its vendor in the OUI database, appends it to the list and files its line data
 * set under its group index; removal undoes both. The group lists are handed out live through
 * getEntriesForGroup and getChartData, so adds and removals here change what holders of those
 * lists see. Access points are matched by BSSID string, and trimAccessPoints reorders the shared
 * list by strength.
 */
package uk.co.dravenix.wifianalyzer;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.util.ArrayMap;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import uk.co.dravenix.base.BaseApplication;
import uk.co.dravenix.base.utils.Logger;
import uk.co.dravenix.wifianalyzer.db.OuiDatabaseHelper;
import uk.co.dravenix.wifianalyzer.db.VendorCursor;

class AccessPointStore {

	private SQLiteDatabase database;
	private List<AccessPoint> accessPoints;
	/**
	 * Keys -1 to 4 match AccessPoint group indexes, and every key exists from construction, so get
	 * returns a list for any of them.
	 */
	private Map<Integer, ArrayList<ILineDataSet>> entriesByGroup;
	private LineData chartData;

	private static AccessPointStore instance;

	private AccessPointStore() {
		// The OUI database stays open for the store's lifetime.
		database = new OuiDatabaseHelper(BaseApplication.getInstance()).getReadableDatabase();
		accessPoints = new ArrayList<>();
		entriesByGroup = new ArrayMap<>(5);
		// One list per group index -1 to 4; -1 holds the 5 GHz channels that no chart draws.
		for (int i = -1; i < 5; i++) {
			entriesByGroup.put(i, new ArrayList<ILineDataSet>());
		}
	}

	static AccessPointStore getInstance() {
		if (instance == null) {
			instance = new AccessPointStore();
		}
		return instance;
	}

	/**
	 * Falls back to the not-in-database string when the query finds no row, and closes both
	 * cursors before returning.
	 */
	private String lookupVendor(String ouiMac) {
		String query = "SELECT  oui.vendor\n" +
				"FROM oui\n" +
				"WHERE (oui.mac=?)";
		Cursor cursor = database.rawQuery(query, new String[]{ouiMac});
		VendorCursor vendorCursor = new VendorCursor(cursor);
		vendorCursor.moveToFirst();

		String vendor = BaseApplication.getInstance().getResources().getString(
				R.string.mac_not_in_database);
		if (!vendorCursor.isAfterLast()) {
			vendor = vendorCursor.getVendor();
		}

		cursor.close();
		vendorCursor.close();

		return vendor;
	}
	
	/**
	 * Sorts strongest first, because ap2 is compared against ap1.
	 */
	private void sortByStrength() {
		Collections.sort(accessPoints, new Comparator<AccessPoint>() {
			public int compare(AccessPoint ap1, AccessPoint ap2){
				return (Integer.valueOf(ap2.getStrength()).compareTo(ap1.getStrength()));
			}
		});
	}

	/**
	 * Returns the access point's index, or -1 when the BSSID is unknown. The vendor is left
	 * as it was.
	 */
	int updateAccessPoint(String bssid, String ssid, int frequency, int strength, String security) {
		for (AccessPoint ap : accessPoints) {
			if (ap.getBssid().equals(bssid)) {
				if (ssid.equals("")) {
					ap.setSsid(BaseApplication.getInstance().getString(R.string.hidden));
				} else {
					ap.setSsid(ssid);
				}
				ap.setFrequency(frequency);
				ap.setStrength(strength);
				ap.setSecurity(security);
				// lastIndexOf finds this same instance, since AccessPoint does not override
				// equals.
				return accessPoints.lastIndexOf(ap);
			}
		}
		return -1;
	}

	/**
	 * Vendor lookup happens only here, so it runs once per new BSSID; the AP's group index must be
	 * one of -1 to 4 for the group list to exist.
	 */
	int addAccessPoint(AccessPoint accessPoint) {
		accessPoint.setVendor(lookupVendor(accessPoint.getOui()));
		accessPoints.add(accessPoint);
		entriesByGroup.get(accessPoint.getGroupIndex()).add(accessPoint.getDataSet());
		return accessPoints.lastIndexOf(accessPoint);
	}

	/**
	 * Returns the live list, or null for a group outside -1 to 4.
	 */
	ArrayList<ILineDataSet> getEntriesForGroup(int group) {
		return entriesByGroup.get(group);
	}

	boolean containsBssid(String bssid) {
		for (AccessPoint ap : accessPoints) {
			if (ap.getBssid().equals(bssid)) return true;
		}
		return false;
	}

	/**
	 * With no match, the placeholder has a null data set and is not in the list, so nothing is
	 * removed and -1 is returned; if a BSSID appears twice, the last match is the one removed.
	 */
	int removeAccessPoint(String bssid) {
		AccessPoint accessPoint = new AccessPoint();
		for (AccessPoint ap : accessPoints) {
			if (ap.getBssid().equals(bssid)) {
				accessPoint = ap;
			}
		}			
		try {
			int position = accessPoint.getGroupIndex();
			entriesByGroup.get(position).remove(accessPoint.getDataSet());
			int index = accessPoints.lastIndexOf(accessPoint);
			accessPoints.remove(accessPoint);
			return index;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * While chartData is null, each call wraps the group's live list in a new LineData.
	 */
	LineData getChartData(int group) {
		if (chartData == null) {
			return new LineData(entriesByGroup.get(group));
		}
		return chartData;
	}

	List<AccessPoint> getAccessPoints() {
		return accessPoints;
	}

	/**
	 * Returns a fresh list, so callers can edit it without touching the store.
	 */
	List <String> getBssids(){
		List <String> bssids = new ArrayList<>();
		for (AccessPoint ap : accessPoints) {
			bssids.add(ap.getBssid());
		}
		return bssids;
	}
	
	/**
	 * Does nothing when size is at least the current count; otherwise it removes from the end
	 * after sorting, so 10 APs trimmed to 6 lose the 4 weakest, and the list stays sorted by
	 * strength.
	 */
	public void trimAccessPoints(int size){
		if (size >= accessPoints.size()) return;
		sortByStrength();
		int apsToDelete = accessPoints.size() - size;
		for (int i = 0; i < apsToDelete; i++){
			Logger.log("BSSID To Delete: " + accessPoints.get(accessPoints.size() - 1).getSsid()); 
			removeAccessPoint(accessPoints.get(accessPoints.size() - 1).getBssid());
		}
	}
}
