/*
 * Connects JavaScript in a WebView to in-app billing: init connects the billing client, refresh
 * fetches product details, purchase launches the buy flow, and every outcome comes back as a call
 * on the page's payments object. Products come from the app's JSON config and are held in two
 * maps, one keyed by config name and one by store id. refresh caches the fetched details by store
 * id, and purchase looks them up there, so refresh must succeed before any purchase can start.
 * Purchase results arrive through the a(y, List) callback, which posts them to
 * handlePurchaseResult; that method records owned purchases and consumes their tokens before
 * reporting success. Already-owned results trigger a query of owned purchases followed by a
 * consume.
 */
package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.host.AppConfig;
import app.bridge.BaseBridge;

import c.a.a.a.B;
import c.a.a.a.C;
import c.a.a.a.D;
import c.a.a.a.E;
import c.a.a.a.F;
import c.a.a.a.G;
import c.a.a.a.b_2;
import c.a.a.a.c_2;
import c.a.a.a.n;
import c.a.a.a.o;
import c.a.a.a.p;
import c.a.a.a.q;
import c.a.a.a.u;
import c.a.a.a.w;
import c.a.a.a.y;
import c.a.a.a.z;

import com.android.billingclient.api.ProxyBillingActivity;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements E through the a(y, List) override, and init passes this bridge to the client as that
 * listener.
 */
public class PaymentsBridge extends BaseBridge implements E {
    public static final String logTag = PaymentsBridge.class.getSimpleName();
    
    /**
     * Stays null until init runs on the UI thread. purchase and consumePurchase reject a null
     * client, but refresh calls it without a check.
     */
    public c_2 billingClient = null;

    /**
     * Pairs a product's config name with its store id, so an entry found in either map gives the
     * other key.
     */
    private class ProductInfo {
        public final String name;
        public final String storeId;

        public ProductInfo(String name, String storeId) {
            this.name = name;
            this.storeId = storeId;
        }
    }

    /**
     * Keyed by the config name that the page passes to purchase and hasProductByName.
     */
    public Map<String, ProductInfo> products = new ConcurrentHashMap<>();
    /**
     * Keyed by store id, so ids found in details and purchases can be turned back into config
     * names.
     */
    public Map<String, ProductInfo> productsById = new ConcurrentHashMap<>();
    /**
     * Filled only by refresh's successful callback, keyed by each details object's b(); purchase
     * looks entries up by store id. While it is empty, every purchase fails with "can't find sku
     * details".
     */
    public Map<String, F> skuDetails = new ConcurrentHashMap<>();
    /**
     * Holds owned purchases. recordPurchases removes duplicates by orderId and keeps the list
     * newest first; consumePurchase searches it by product id.
     */
    public List<D> purchases = new ArrayList<>();

    /**
     * Store id of the last purchase started. It is read when a purchase result comes back with
     * code 7, to choose which product to consume.
     */
    public String pendingProductId = "";

    /**
     * Set while a consume is in flight so that only one runs at a time. The consume listener
     * clears it outside the synchronized method, which is why the field is volatile.
     */
    public volatile boolean consumingProduct = false;

    public PaymentsBridge(WebView webView, Activity activity) {
        super(webView, activity);

        // Rethrowing as an unchecked exception means a config with a missing key stops the bridge
        // from being constructed at all.
        try {
            loadProducts();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * JavaScript interface methods run on a WebView background thread, so all setup is posted to
     * the UI thread. Repeated calls reuse the same client and only start a connection when it is
     * not already ready.
     */
    @JavascriptInterface
    public void init() {
        activity.runOnUiThread(() -> {
            if (null == billingClient) {
                if (null == activity) {
                    throw new IllegalArgumentException("Please provide a valid Context.");
                }

                // This bridge is passed as the E listener; its a(y, List) override forwards
                // results to handlePurchaseResult.
                billingClient = new u(activity, 0, 0, true, this);
            }

            if (!billingClient.a()) {
                Log.d(logTag, "BillingClient: Start connection...");
                BillingSetupListener listener = new BillingSetupListener(PaymentsBridge.this);
                u client = (u) billingClient;
                if (client.a()) {
                    c.a.a.b.a_2.b("BillingClient", "Service connection is valid. No need to re-initialize.");
                    listener.a(z.j);
                    return;
                }

                // client.a holds the connection state: 1 = connecting, 3 = closed
                int state = client.a;
                if (state == 1) {
                    c.a.a.b.a_2.c("BillingClient",
                            "Client is already in the process of connecting to billing service.");
                    listener.a(z.c_4);
                } else if (state == 3) {
                    c.a.a.b.a_2.c("BillingClient",
                            "Client was already closed and can't be reused. Please create another instance.");
                    listener.a(z.k);
                } else {
                    // Marks the client as connecting before binding. Every path below that does
                    // not bind resets the state to 0, so a later init is not rejected by the state
                    // 1 check.
                    client.a = 1;

                    // register the purchases update receiver once
                    b_2 broadcastManager = client.d;
                    b_2.a_2 receiver = broadcastManager.b;
                    Context context = broadcastManager.a;
                    IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    // The flag is set right after registering, so an init retried after a failed
                    // bind skips registering again.
                    if (!receiver.b) {
                        context.registerReceiver(broadcastManager.b, filter);
                        receiver.b = true;
                    }

                    c.a.a.b.a_2.b("BillingClient", "Starting in-app billing setup.");
                    // Stored on the client before binding because bindService below takes it as
                    // the ServiceConnection.
                    client.i = client.new a_2(listener, null);

                    // bind to the Play Store billing service
                    Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                    serviceIntent.setPackage("com.android.vending");
                    List<ResolveInfo> services = client.e.getPackageManager().queryIntentServices(serviceIntent, 0);
                    if (services != null && !services.isEmpty()) {
                        // Only the first resolved service is tried. It must belong to
                        // com.android.vending and name a class, and the implicit match is turned
                        // into an explicit component intent before binding.
                        ResolveInfo info = services.get(0);
                        ServiceInfo serviceInfo = info.serviceInfo;
                        if (serviceInfo != null) {
                            String packageName = serviceInfo.packageName;
                            String className = info.serviceInfo.name;
                            if ("com.android.vending".equals(packageName) && className != null) {
                                ComponentName component = new ComponentName(packageName, className);
                                Intent explicitIntent = new Intent(serviceIntent);
                                explicitIntent.setComponent(component);
                                explicitIntent.putExtra("playBillingLibraryVersion", client.b);
                                // The listener is not called when binding is accepted; only the
                                // failure paths below call it directly.
                                if (client.e.bindService(explicitIntent, client.i, Context.BIND_AUTO_CREATE)) {
                                    c.a.a.b.a_2.b("BillingClient", "Service was bonded successfully.");
                                    return;
                                }
                                c.a.a.b.a_2.c("BillingClient", "Connection to Billing service is blocked.");
                            } else {
                                c.a.a.b.a_2.c("BillingClient", "The device doesn't have valid Play Store.");
                            }
                        }
                    }
                    // Reached when no service matched, the match failed the package or class
                    // check, or bindService returned false.
                    client.a = 0;
                    c.a.a.b.a_2.b("BillingClient", "Billing service unavailable on device.");
                    listener.a(z.b);
                }
            }
        });
    }

    /**
     * Expects the config to hold android.iap.items, mapping each config name to an object with an
     * id. For example, items {"coins": {"id": "pack_1"}} yields products[coins] and
     * productsById[pack_1], both sharing one ProductInfo. A missing key or a non-object value
     * throws JSONException.
     */
    public final void loadProducts() throws JSONException {
        String sdkboxConfig = AppConfig.readSdkboxConfig();

        products.clear();

        JSONObject obj = new JSONObject(sdkboxConfig);
        JSONObject androidIapData = obj.getJSONObject("android").getJSONObject("iap");

        JSONObject jsonProducts = androidIapData.getJSONObject("items");

        for (int i = 0; i < jsonProducts.names().length(); ++i) {
            String productName = jsonProducts.names().getString(i);
            String storeId = jsonProducts.getJSONObject(productName).getString("id");
            ProductInfo productInfo = new ProductInfo(productName, storeId);
            products.put(productName, productInfo);
            productsById.put(storeId, productInfo);
        }

        String key = androidIapData.getString("key");
    }

    @JavascriptInterface
    public boolean hasProductByName(String name) {
        return products.containsKey(name);
    }

    @JavascriptInterface
    public void purchase(String productName) {
        if (billingClient == null || !billingClient.a()) {
            Log.e(logTag, "client is null or not ready");
            runScript("cleverapps.payments.onPurchaseFailure('" + urlEncode("client is null or not ready") + "')");
            return;
        }

        ProductInfo productInfo = products.get(productName);
        if (null == productInfo) {
            String errorMsg = "can't find product:" + productName;
            Log.e(logTag, errorMsg);
            runScript("cleverapps.payments.onPurchaseFailure('" + urlEncode(errorMsg) + "')");
            return;
        }

        String productId = productInfo.storeId;
        F skuDetail = skuDetails.get(productId);

        if (null == skuDetail) {
            String errorMsg = "can't find sku details:" + productId;
            Log.e(logTag, errorMsg);
            runScript("cleverapps.payments.onPurchaseFailure('" + urlEncode(errorMsg) + "')");
            return;
        }

        // Set before launching so the code 7 path in handlePurchaseResult knows which product to
        // consume.
        pendingProductId = productId;

        //launch billing
        w flowParams = new w();
        flowParams.a = skuDetail;
        // With b, c and f null, e zero and d false, both hasOldSku and hasExtraParams below are
        // false. Only a rewardToken in the details can then trigger the extra-params support
        // check.
        flowParams.b = null;
        flowParams.c = null;
        flowParams.d = false;
        flowParams.e = 0;
        flowParams.f = null;

        u client = (u) billingClient;
        y responseCode;
        // Each check below stores a result in responseCode, passes it to client.a and breaks out
        // of the block. Only a buy flow that actually launched reaches the z.j assignment at the
        // end.
        launch:
        {
            if (!client.a()) {
                responseCode = z.k;
                client.a(responseCode);
                break launch;
            }

            F flowSku = flowParams.a;
            String skuType = flowSku == null ? null : flowSku.b.optString("type");
            String sku = flowSku == null ? null : flowSku.b();
            boolean hasRewardToken = flowSku != null && flowSku.b.has("rewardToken");

            if (sku == null) {
                c.a.a.b.a_2.c("BillingClient", "Please fix the input params. SKU can't be null.");
                responseCode = z.h;
                client.a(responseCode);
                break launch;
            }
            if (skuType == null) {
                c.a.a.b.a_2.c("BillingClient", "Please fix the input params. SkuType can't be null.");
                responseCode = z.i;
                client.a(responseCode);
                break launch;
            }
            if (skuType.equals("subs") && !client.j) {
                c.a.a.b.a_2.c("BillingClient", "Current client doesn't support subscriptions.");
                responseCode = z.m;
                client.a(responseCode);
                break launch;
            }

            boolean hasOldSku = flowParams.b != null;
            if (hasOldSku && !client.k) {
                c.a.a.b.a_2.c("BillingClient", "Current client doesn't support subscriptions update.");
                responseCode = z.n;
                client.a(responseCode);
                break launch;
            }

            boolean hasExtraParams = flowParams.d || flowParams.c != null || flowParams.f != null || flowParams.e != 0;
            if ((hasExtraParams || hasRewardToken) && !client.l) {
                c.a.a.b.a_2.c("BillingClient", "Current client doesn't support extra params for buy intent.");
                responseCode = z.f;
                client.a(responseCode);
                break launch;
            }

            c.a.a.b.a_2.b("BillingClient", "Constructing buy intent for " + sku + ", item type: " + skuType);
            Future future;
            // Chooses how the buy intent is requested: with extra params when client.l is set, as
            // an update when an old SKU is given, and plainly otherwise. Each request is scheduled
            // with a 5000 ms limit.
            if (client.l) {
                Bundle extraParams = c.a.a.b.a_2.a(flowParams, client.m, client.o, client.b);
                if (!flowSku.c().isEmpty()) {
                    extraParams.putString("skuDetailsToken", flowSku.c());
                }
                if (hasRewardToken) {
                    extraParams.putString("rewardToken", flowSku.b.optString("rewardToken"));
                    int childDirected = client.f;
                    if (childDirected != 0) {
                        extraParams.putInt("childDirected", childDirected);
                    }
                    int underAgeOfConsent = client.g;
                    if (underAgeOfConsent != 0) {
                        extraParams.putInt("underAgeOfConsent", underAgeOfConsent);
                    }
                }
                // Example: with client.m false and flowParams.a() true, the request uses 7; when
                // client.m is true it always uses 9.
                int apiVersion = client.m ? 9 : flowParams.a() ? 7 : 6;
                future = client.a(new n(client, apiVersion, sku, skuType, extraParams), 5000L, null);
            } else if (hasOldSku) {
                future = client.a(new o(client, flowParams, sku), 5000L, null);
            } else {
                future = client.a(new p(client, sku, skuType), 5000L, null);
            }

            try {
                // Blocks the calling interface thread for up to 5000 ms while waiting for the buy
                // intent bundle. A timeout or cancellation becomes z.l, and any other exception
                // becomes z.k.
                Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                int code = c.a.a.b.a_2.b(buyIntentBundle, "BillingClient");
                String debugMessage = c.a.a.b.a_2.a(buyIntentBundle, "BillingClient");
                if (code != 0) {
                    c.a.a.b.a_2.c("BillingClient", "Unable to buy item, Error response code: " + code);
                    y.a_2 resultBuilder = y.a();
                    resultBuilder.a = code;
                    resultBuilder.b = debugMessage;
                    responseCode = resultBuilder.a();
                    client.d.a().a(responseCode, null);
                    break launch;
                }
                // The returned PendingIntent is started through ProxyBillingActivity, with
                // client.q as the result receiver. The flow's outcome is therefore not available
                // here; responseCode only says whether the launch worked.
                Intent intent = new Intent(activity, ProxyBillingActivity.class);
                intent.putExtra("result_receiver", client.q);
                intent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                activity.startActivity(intent);
            } catch (TimeoutException | CancellationException e) {
                c.a.a.b.a_2.c("BillingClient",
                        "Time out while launching billing flow: ; for sku: " + sku + "; try to reconnect");
                responseCode = z.l;
                client.a(responseCode);
                break launch;
            } catch (Exception e) {
                c.a.a.b.a_2.c("BillingClient",
                        "Exception while launching billing flow: ; for sku: " + sku + "; try to reconnect");
                responseCode = z.k;
                client.a(responseCode);
                break launch;
            }
            responseCode = z.j;
        }

        Log.d(logTag, "launchBillingFlow result code:" + responseCode.a + "; message=" + responseCode.b);

        // getResultMessage reports code 7 as "item already owned". The owned product is consumed
        // here, and the failure is still reported below.
        if (7 == responseCode.a) {
            consumePurchase(productId);
        }

        if (responseCode.a != 0) {
            final y result = responseCode;
            // evaluateJavascript must run on the WebView's thread, so the failure report is posted
            // there instead of running on this interface thread.
            webView.post(() -> {
                String message = getResultMessage(result);
                webView.evaluateJavascript("cleverapps.payments.onPurchaseFailure('" + message + "')", null);
            });
        }
    }

    @Override
    public void a(y responseCode, List<D> purchases) {
        // Posts to the WebView's thread so that handlePurchaseResult can call evaluateJavascript
        // there.
        webView.post(() -> handlePurchaseResult(responseCode, purchases));
    }

    /**
     * Order matters here. A null list counts as a failure whatever the code, and code 1 counts as
     * a cancel. Code 7 consumes first and then still reaches the failure report. Example: code 7
     * with one purchase consumes its token, queries and consumes pendingProductId, then reports
     * "item already owned".
     */
    private void handlePurchaseResult(y responseCode, List<D> purchases) {
        int code = responseCode.a;
        Log.d(logTag, "handlePurchaseResult:" + code + "; message=" + responseCode.b);

        if (null == purchases) {
            webView.evaluateJavascript("cleverapps.payments.onPurchaseFailure('purchase failed')", null);
        } else if (1 == code) {// user canceled
            Log.i(logTag, "User canceled the purchase");
            webView.evaluateJavascript("cleverapps.payments.onPurchaseCancelled()", null);
        } else {
            if (7 == code) {//already owned
                for (D purchase : purchases) {
                    consumePurchaseToken(purchase.a());
                }

                consumePurchase(pendingProductId);
            }

            if (code != 0) {// other error
                String message = getResultMessage(responseCode);
                webView.evaluateJavascript("cleverapps.payments.onPurchaseFailure('" + message + "')", null);
            } else {
                recordPurchases(purchases);

                // Each purchase is consumed before its success is reported. consumePurchaseToken
                // drops any token that arrives while an earlier consume is still in flight.
                for (D purchase : purchases) {
                    consumePurchaseToken(purchase.a());

                    try {
                        String productId = purchase.b();
                        F purchaseSkuDetail = this.skuDetails.get(productId);
                        String phoneProductName = getProductNameById(productId);
                        // The success payload is the cached details JSON plus the config name and
                        // the parsed purchase JSON as receipt. It goes through urlEncode before
                        // being placed inside the single-quoted script argument.
                        JSONObject productData = new JSONObject(purchaseSkuDetail.a());
                        productData.put("name", phoneProductName);
                        productData.put("receipt", new JSONObject(purchase.a));
                        webView.evaluateJavascript("cleverapps.payments.onPurchaseSuccess('" + urlEncode(productData.toString()) + "')", null);
                        Log.d(logTag, "notifyPurchaseSuccess " + purchase.a);
                    } catch (JSONException e) {
                        Log.e(logTag, "notifyPurchaseSuccess error", e);
                    }
                }
            }
        }
    }

    /**
     * Returns an empty string for ids missing from the config, so the page then sees an empty
     * name.
     */
    public final String getProductNameById(String id) {
        ProductInfo productInfo = productsById.get(id);
        return (productInfo != null) ? productInfo.name : "";
    }

    @JavascriptInterface
    public void refresh() {
        try {
            List<String> skuList = new ArrayList<>();
            for (ProductInfo productInfo : products.values()) {
                skuList.add(productInfo.storeId);
            }

            G params = new G();
            params.a = "inapp";
            params.b = skuList;

            billingClient.a(params, (billingResult, skuDetailsList) -> {
                Log.d(logTag, "querySkuDetailsAsync response code = " + billingResult.a + "; message = " + billingResult.b);
                // Only a zero code fills the cache. Details are cached before the page is
                // notified, so purchase can find them once onProductRequestSuccess fires.
                if (0 == billingResult.a) {
                    for (F skuDetails : skuDetailsList) {
                        this.skuDetails.put(skuDetails.b(), skuDetails);
                    }
                    try {
                        JSONArray jsonDetails = new JSONArray();
                        for (F details : skuDetailsList) {
                            JSONObject jsonObject = new JSONObject(details.a());
                            String phoneProductName = getProductNameById(details.b());
                            jsonObject.put("name", phoneProductName);
                            jsonDetails.put(jsonObject);
                            Log.d(logTag, "details = " + jsonObject.toString());
                        }

                        webView.evaluateJavascript("cleverapps.payments.onProductRequestSuccess('" + urlEncode(jsonDetails.toString()) + "')", null);
                    } catch (JSONException e) {
                        // A JSON error at this point leaves the cached details usable for
                        // purchase, but the page receives no callback.
                        Log.e(logTag, "notifyProductRequestSuccess error", e);
                        Crashlytics.logException(e);
                    }
                } else {
                    String message = getResultMessage(billingResult);
                    webView.evaluateJavascript("cleverapps.payments.onProductRequestFailure('" + message + "')", null);
                }
            });
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Maps known codes to short messages and any other code to its number; for example, 6 gives
     * "error code 6". Code 0 gives an empty string, but every caller uses this only for nonzero
     * codes.
     */
    public final String getResultMessage(y resultCode) {
        switch (resultCode.a) {
            case -3:
                return "service timeout";
            case -2:
                return "feature not support";
            case -1:
                return "service disconnected";
            case 0:
                return "";
            case 1:
                return "user canceled";
            case 2:
                return "service unavailable";
            case 3:
                return "billing unavailable";
            case 4:
                return "item unavailable";
            case 5:
                return "developer error";
            case 7:
                return "item already owned";
            case 8:
                return "item not owned";
            default:
                return "error code " + resultCode.a;
        }
    }

    /**
     * Blocks for up to 5000 ms while querying owned inapp purchases, records them, then consumes
     * the first recorded purchase whose b() matches productId ignoring case. Returns without doing
     * anything when the client is not ready or the id is empty, for example while pendingProductId
     * is still empty.
     */
    public final void consumePurchase(String productId) {
        if (billingClient == null || !billingClient.a()) {
            Log.w(logTag, "billingClient is null or not ready");
            return;
        }
        if (TextUtils.isEmpty(productId)) {
            return;
        }

        // query the owned in-app purchases
        u client = (u) billingClient;
        D.a_2 result;
        if (!client.a()) {
            result = new D.a_2(z.k, null);
        } else if (TextUtils.isEmpty("inapp")) {
            c.a.a.b.a_2.c("BillingClient", "Please provide a valid SKU type.");
            result = new D.a_2(z.e, null);
        } else {
            Future future = client.a(new q(client, "inapp"), 5000L, null);
            try {
                // A timeout or cancellation becomes z.l, and any other exception becomes z.g.
                result = (D.a_2) future.get(5000L, TimeUnit.MILLISECONDS);
            } catch (TimeoutException | CancellationException e) {
                result = new D.a_2(z.l, null);
            } catch (Exception e) {
                result = new D.a_2(z.g, null);
            }
        }

        recordPurchases(result.a);

        D purchase = null;
        // The search runs over the merged newest-first list, so the newest matching purchase is
        // the one consumed.
        for (D item : this.purchases) {
            if (item.b().equalsIgnoreCase(productId)) {
                purchase = item;
                break;
            }
        }
        if (purchase == null) {
            Log.d(logTag, "consumeProduct can't find purchase by " + productId);
        } else {
            consumePurchaseToken(purchase.a());
        }
    }

    /**
     * Being synchronized, together with the volatile flag, stops two calls from both starting a
     * consume. A call made while one is in flight returns without consuming.
     */
    public final synchronized void consumePurchaseToken(String purchaseToken) {
        if (TextUtils.isEmpty(purchaseToken) || consumingProduct) {
            return;
        }
        consumingProduct = true;
        Log.d(logTag, "to consume product");
        
        B params = new B(null);
        params.a = purchaseToken;
        params.b = null;
        C responseListener = (billingResult, outToken) -> {
            // Cleared whatever the result, so the next token can be consumed.
            consumingProduct = false;
            Log.d(logTag, "consume product response code:" + billingResult.a + ";message=" + billingResult.b);
        };

        u client = (u) billingClient;
        // When the client is not ready, or scheduling returns null, the listener is called
        // directly so the flag does not stay set.
        if (!client.a()) {
            responseListener.a(z.k, null);
        } else if (client.a(new c.a.a.a.g(client, params, responseListener), 30000L,
                new c.a.a.a.h(client, responseListener)) == null) {
            responseListener.a(client.b(), null);
        }
    }

    /**
     * Replaces any stored purchase that has the same orderId, then appends the new one. The scan
     * runs backwards so removals do not shift indices still to be visited. Example: stored [A
     * order 1, B order 2] plus incoming A' order 1 gives [B, A'] before sorting.
     */
    public final void recordPurchases(List<D> purchases) {
        for (D purchase: purchases) {
            int i = this.purchases.size();
            while (--i >= 0) {
                if (this.purchases.get(i).c_4.optString("orderId").equals(purchase.c_4.optString("orderId"))) {
                    this.purchases.remove(i);
                }
            }
            this.purchases.add(purchase);
        }

        // newest purchases first
        Collections.sort(this.purchases, (o1, o2) -> {
            // Compares the sign of the difference instead of casting the long difference to int,
            // which could overflow. For example, times 1000 and 3000 give -2000, and the resulting
            // 1 places the older purchase after the newer one.
            long time = o1.c_4.optLong("purchaseTime") - o2.c_4.optLong("purchaseTime");
            return time < 0 ? 1 : (time > 0 ? -1 : 0);
        });
    }

    /**
     * Lets BillingSetupListener reach the bridge's webView.
     */
    public static WebView getWebView(PaymentsBridge bridge) {
        return bridge.webView;
    }
}
