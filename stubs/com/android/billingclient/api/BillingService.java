package com.android.billingclient.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import java.util.ArrayList;

/**
 * Stand-in for the Play Store's billing service, as the Play Billing stand-in client talks to it.
 * The store is absent here; only a test's own call binds an implementation (a Stub) as the
 * com.android.vending service. Answers carry RESPONSE_CODE and DEBUG_MESSAGE, and DETAILS_LIST,
 * BUY_INTENT or INAPP_PURCHASE_DATA_LIST (JSON strings).
 */
public interface BillingService extends IInterface {
    String DESCRIPTOR = "com.android.billingclient.api.BillingService";

    Bundle getSkuDetails(String packageName, String type, ArrayList<String> skus);

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, Bundle extraParams);

    Bundle getPurchases(String packageName, String type);

    int consumePurchase(String packageName, String purchaseToken);

    abstract class Stub extends Binder implements BillingService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static BillingService asInterface(IBinder binder) {
            // A remote binder gives null here, where a generated AIDL stub would return a proxy.
            return binder == null ? null : (BillingService) binder.queryLocalInterface(DESCRIPTOR);
        }
    }
}
