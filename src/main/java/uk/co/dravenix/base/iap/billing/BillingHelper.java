/*
 * Wraps one BillingClient. The constructor creates it with a purchases listener and starts
 * connecting at once. The setup code is stored and is passed on to the callback only when it is
 * OK. Answers from the purchase flow and results of queryPurchases both reach the callback through
 * deliver. getBillingClientResponseCode reports -1 until setup answers and again after destroy.
 */
package uk.co.dravenix.base.iap.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import uk.co.dravenix.base.utils.Logger;

/**
 * Connects to the billing client and passes its purchases on to a BillingCallback.
 */
public class BillingHelper {

    public interface BillingCallback {
        void onBillingClientSetupFinished();

        void onPurchasesUpdated(List<Purchase> purchases);
    }

    private final BillingCallback callback;
    private final BillingClient client;
    /**
     * -1 means setup has not answered yet, or destroy has ended the connection.
     */
    private int responseCode = -1;

    public BillingHelper(Activity activity, BillingCallback callback) {
        this.callback = callback;
        client = new BillingClient(new BillingClient.PurchasesListener() {
            @Override
            public void onPurchasesUpdated(int code, List<Purchase> purchases) {
                // The result code is only logged, so purchases are delivered whatever it is.
                Logger.log("IAP: purchase flow answered " + code);
                deliver(purchases);
            }
        });
        client.startConnection(new BillingClient.ConnectionListener() {
            @Override
            public void onSetupFinished(int code) {
                responseCode = code;
                Logger.log("IAP: setup finished " + code);
                if (code == BillingClient.OK) {
                    BillingHelper.this.callback.onBillingClientSetupFinished();
                }
            }
        });
    }

    public void initiatePurchaseFlow(String sku, String type, Activity activity) {
        client.launchPurchaseFlow(activity, sku, type);
    }

    public void queryPurchases() {
        deliver(client.queryPurchases("inapp"));
    }

    public int getBillingClientResponseCode() {
        return responseCode;
    }

    public void destroy() {
        client.endConnection();
        responseCode = -1;
    }

    private void deliver(List<Purchase> purchases) {
        // A null list becomes an empty one, so the callback never sees null.
        callback.onPurchasesUpdated(purchases == null ? new ArrayList<Purchase>() : purchases);
    }
}
