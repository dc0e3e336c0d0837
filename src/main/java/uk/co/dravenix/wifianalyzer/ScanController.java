/*
 * Callbacks the host activity provides for navigation, titles, scan control and band settings.
 */
package uk.co.dravenix.wifianalyzer;

public interface ScanController {

	void selectNavigationItem(int index);
	void showTitle(String title);
	void startScan();
	void stopScan();
	boolean isFiveGhzEnabled();
	boolean isTwoFourGhzEnabled();
}
