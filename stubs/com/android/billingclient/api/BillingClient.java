// Stand-in for the billing library's client: not the real library. Talks to no store: it
// connects at once with response code OK, owns no purchases, and every purchase flow answers
// USER_CANCELED with no purchases. Only a test's own call to addPurchaseForTest adds a purchase.
package com.android.billingclient.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final int SERVICE_DISCONNECTED = -1;
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;

    public interface ConnectionListener {
        void onSetupFinished(int responseCode);
    }

    public interface PurchasesListener {
        void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
    }

    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private static final List<String> launchedSkus = new ArrayList<>();

    private final PurchasesListener purchasesListener;
    private boolean connected;

    public BillingClient(PurchasesListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public void startConnection(ConnectionListener listener) {
        connected = true;
        listener.onSetupFinished(OK);
    }

    public void endConnection() {
        connected = false;
    }

    // Starts a purchase flow; it never succeeds. Returns the response code it answered.
    public int launchPurchaseFlow(Activity activity, String sku, String type) {
        if (!connected) {
            return SERVICE_DISCONNECTED;
        }
        synchronized (BillingClient.class) {
            launchedSkus.add(sku);
        }
        purchasesListener.onPurchasesUpdated(USER_CANCELED, null);
        return USER_CANCELED;
    }

    // The purchases owned (empty unless a test added some); empty when not connected.
    public List<Purchase> queryPurchases(String type) {
        if (!connected) {
            return new ArrayList<>();
        }
        synchronized (BillingClient.class) {
            return new ArrayList<>(ownedPurchases);
        }
    }

    // For tests only (the app never calls it): makes the store own a purchase of sku.
    public static synchronized void addPurchaseForTest(String sku) {
        ownedPurchases.add(new Purchase(sku));
    }

    // For tests: the skus of the purchase flows launched so far, oldest first.
    public static synchronized List<String> getLaunchedSkusForTest() {
        return new ArrayList<>(launchedSkus);
    }

    // For tests: forgets added purchases and launched flows.
    public static synchronized void resetForTest() {
        ownedPurchases.clear();
        launchedSkus.clear();
    }
}
