// Stand-in for the analytics SDK's purchase event: not the real SDK. Holds price, currency,
// item name, item id and success, written out by toString.
package com.crashlytics.android.a;

import java.math.BigDecimal;
import java.util.Currency;

public class w {

    private BigDecimal price;
    private Currency currency;
    private String itemName;
    private String itemId;
    private boolean success;

    public w a(BigDecimal price) {
        this.price = price;
        return this;
    }

    public w a(Currency currency) {
        this.currency = currency;
        return this;
    }

    // Item name.
    public w b(String itemName) {
        this.itemName = itemName;
        return this;
    }

    // Item id.
    public w a(String itemId) {
        this.itemId = itemId;
        return this;
    }

    public w a(boolean success) {
        this.success = success;
        return this;
    }

    @Override
    public String toString() {
        return "PurchaseEvent{price=" + price + ", currency=" + currency + ", itemName=" + itemName
                + ", itemId=" + itemId + ", success=" + success + "}";
    }
}
