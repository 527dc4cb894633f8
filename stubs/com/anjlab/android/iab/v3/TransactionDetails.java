/*
 * Stand-in for the billing library's record of a purchase.
 */
package com.anjlab.android.iab.v3;

/**
 * Only the product id is kept; the library's record carries more purchase data.
 */
public class TransactionDetails {

    public final String productId;

    TransactionDetails(String productId) {
        this.productId = productId;
    }
}
