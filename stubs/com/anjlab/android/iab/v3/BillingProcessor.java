/*
 * Stand-in for the billing library (billing is the phone store's service, not here). It answers
 * unpaid: it initializes on the main thread, holds no purchase, and a purchase it is asked for never
 * completes by itself. Only a test's own call to recordPurchase can put a purchase in its store.
 */
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class BillingProcessor {

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    private static final String STORE = "billing_stand_in";

    private final SharedPreferences store;

    /** The product that purchase() was last asked for; it stays pending. */
    public String pendingProductId;

    /**
     * Always true, whatever the device, while the library checks that the store's billing service
     * can be bound.
     */
    public static boolean isIabServiceAvailable(Context context) {
        return true;
    }

    /**
     * The license key and merchant id are ignored, so no purchase signature is ever checked.
     */
    public BillingProcessor(Context context, String licenseKey, String merchantId, final IBillingHandler handler) {
        store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onBillingInitialized();
            }
        });
    }

    /** For tests only: records a purchase, as the store would after the user paid. */
    public static void recordPurchase(Context context, String productId) {
        context.getSharedPreferences(STORE, Context.MODE_PRIVATE).edit().putBoolean(productId, true).commit();
    }

    /**
     * Always false, so no result from the store is taken up, and onProductPurchased is never
     * called.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean purchase(Activity activity, String productId) {
        pendingProductId = productId;
        return true;
    }

    public TransactionDetails getPurchaseTransactionDetails(String productId) {
        return store.getBoolean(productId, false) ? new TransactionDetails(productId) : null;
    }

    /**
     * Does nothing, while the library unbinds from the store's service here.
     */
    public void release() {
    }
}
