// Stand-in for the analytics SDK's purchase event: not the real SDK. Holds price, currency,
// item name, item id and success, written out by toString.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

public class PurchaseEvent {

    private BigDecimal price;
    private Currency currency;
    private String itemName;
    private String itemId;
    private boolean success;

    public PurchaseEvent putItemPrice(BigDecimal price) {
        this.price = price;
        return this;
    }

    public PurchaseEvent putCurrency(Currency currency) {
        this.currency = currency;
        return this;
    }

    public PurchaseEvent putItemName(String itemName) {
        this.itemName = itemName;
        return this;
    }

    public PurchaseEvent putItemId(String itemId) {
        this.itemId = itemId;
        return this;
    }

    public PurchaseEvent putSuccess(boolean success) {
        this.success = success;
        return this;
    }

    @Override
    public String toString() {
        return "PurchaseEvent{price=" + price + ", currency=" + currency + ", itemName=" + itemName
                + ", itemId=" + itemId + ", success=" + success + "}";
    }
}
