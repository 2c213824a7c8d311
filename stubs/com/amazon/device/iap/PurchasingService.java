package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.Collections;
import java.util.Set;

/**
 * Stand-in for the Amazon Appstore SDK's purchasing service. Each request gets its RequestId and its
 * answer on the main looper to the registered listener. The Appstore is absent, so every request is
 * answered NOT_SUPPORTED; only a test's own call to setAppstore attaches one that answers.
 */
public class PurchasingService {
    public static final String TAG = "PurchasingService";
    /**
     * Fixed false in this stub, whereas the Appstore SDK sets it at runtime to tell sandbox
     * testing from live use.
     */
    public static final boolean IS_SANDBOX_MODE = false;

    /**
     * The Appstore that answers requests.
     */
    public interface Appstore {
        UserDataResponse getUserData(RequestId requestId);

        ProductDataResponse getProductData(RequestId requestId, Set<String> skus);

        PurchaseResponse purchase(RequestId requestId, String sku);

        void notifyFulfillment(String receiptId, FulfillmentResult result);
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static PurchasingListener listener;
    private static Appstore appstore;

    public static void setAppstore(Appstore attached) {
        appstore = attached;
    }

    /**
     * The context is ignored here, unlike the SDK, which uses it to reach the Appstore; only the
     * listener is kept.
     */
    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }

    public static RequestId getUserData() {
        RequestId requestId = new RequestId();
        UserDataResponse response = appstore != null ? appstore.getUserData(requestId)
                : new UserDataResponse(requestId, UserDataResponse.RequestStatus.NOT_SUPPORTED, null);
        mainHandler.post(() -> listener.onUserDataResponse(response));
        return requestId;
    }

    public static RequestId getProductData(Set<String> skus) {
        RequestId requestId = new RequestId();
        ProductDataResponse response = appstore != null ? appstore.getProductData(requestId, skus)
                : new ProductDataResponse(requestId, ProductDataResponse.RequestStatus.NOT_SUPPORTED,
                        Collections.emptyMap(), skus);
        mainHandler.post(() -> listener.onProductDataResponse(response));
        return requestId;
    }

    public static RequestId purchase(String sku) {
        RequestId requestId = new RequestId();
        PurchaseResponse response = appstore != null ? appstore.purchase(requestId, sku)
                : new PurchaseResponse(requestId, PurchaseResponse.RequestStatus.NOT_SUPPORTED,
                        new UserData(null, null), null);
        mainHandler.post(() -> listener.onPurchaseResponse(response));
        return requestId;
    }

    /**
     * Only logged here unless a test attached an Appstore, whereas the SDK passes the result to
     * the Appstore.
     */
    public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
        Log.d(TAG, "notifyFulfillment " + receiptId + " " + result);
        if (appstore != null) {
            appstore.notifyFulfillment(receiptId, result);
        }
    }
}
