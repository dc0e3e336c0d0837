// Stand-in for the billing library's purchase: not the real library. Holds only the product id.
package com.android.billingclient.api;

public class g {

    private final String sku;

    public g(String sku) {
        this.sku = sku;
    }

    // Product id (sku).
    public String a() {
        return sku;
    }

    @Override
    public String toString() {
        return "Purchase{sku=" + sku + "}";
    }
}
