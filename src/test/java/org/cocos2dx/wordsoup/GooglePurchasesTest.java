/*
 * Binds an in-process Store as the com.android.vending billing service, builds PaymentsBridge
 * through Page, and checks the scripts sent for init, refresh, purchase and store broadcasts.
 * Tests that need the store call bindStore before start; without it, init reports false. Store
 * results are fed in either as a result to ProxyBillingActivity or as a PURCHASES_UPDATED
 * broadcast. Consuming can finish after the purchase script, so awaitConsumed polls for the token.
 */
package org.cocos2dx.wordsoup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import app.billing.PaymentsBridge;

import c.a.a.a.D;

import com.android.billingclient.api.BillingService;
import com.android.billingclient.api.ProxyBillingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * PurchasesPlugin for Google Play: PaymentsBridge and BillingSetupListener on the Play Billing
 * client, with a test's own billing service bound as the Play Store's.
 */
@RunWith(RobolectricTestRunner.class)
public class GooglePurchasesTest {
    /** The test's Play Store: knows every sku, buys with a plain intent, consumes anything. */
    static class Store extends BillingService.Stub {
        /**
         * Written by consumePurchase and polled by awaitConsumed. A copy-on-write list keeps those
         * reads consistent if the two run on different threads.
         */
        final List<String> consumed = new CopyOnWriteArrayList<>();
        /**
         * getPurchases returns these with response code 0.
         */
        final ArrayList<String> owned = new ArrayList<>();

        @Override
        public Bundle getSkuDetails(String packageName, String type, ArrayList<String> skus) {
            ArrayList<String> details = new ArrayList<>();
            for (String sku : skus) {
                // For example, the sku "wordsoup.gold" gives
                // {"productId":"wordsoup.gold","type":<type>,"price":"$1"}.
                details.add("{\"productId\":\"" + sku + "\",\"type\":\"" + type + "\",\"price\":\"$1\"}");
            }
            Bundle answer = new Bundle();
            answer.putStringArrayList("DETAILS_LIST", details);
            return answer;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, Bundle extraParams) {
            Bundle answer = new Bundle();
            // The buy intent only carries the sku, because the test plays the purchase result back
            // itself rather than running a real buy screen.
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                    new Intent("buy").putExtra("sku", sku), PendingIntent.FLAG_IMMUTABLE));
            return answer;
        }

        @Override
        public Bundle getPurchases(String packageName, String type) {
            return answer(0, owned.toArray(new String[0]));
        }

        @Override
        public int consumePurchase(String packageName, String purchaseToken) {
            consumed.add(purchaseToken);
            return 0;
        }
    }

    /**
     * answer(1) gives code 1 with an empty purchase list, and answer(0, p) gives code 0 with the
     * single purchase p.
     */
    static Bundle answer(int code, String... purchases) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", code);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Arrays.asList(purchases)));
        return answer;
    }

    /**
     * purchase("GPA.1", 1, "token-1") gives
     * {"orderId":"GPA.1","productId":"wordsoup.gold","purchaseTime":1,"purchaseToken":"token-1"}.
     */
    static String purchase(String orderId, long time, String token) {
        return "{\"orderId\":\"" + orderId + "\",\"productId\":\"wordsoup.gold\",\"purchaseTime\":" + time
                + ",\"purchaseToken\":\"" + token + "\"}";
    }

    final Store store = new Store();

    /** Binds the store as the com.android.vending billing service, as a device with Play has it. */
    void bindStore() {
        Application application = RuntimeEnvironment.getApplication();
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "BillingService";
        // Makes the Play bind intent resolve to this package and service name, so the billing
        // client finds a service to bind.
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), info);
        // Binding that component hands back the Store binder.
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "BillingService"), store);
    }

    Page page;
    PaymentsBridge bridge;

    /**
     * Builds a fresh Page on every call and returns the onInitialized script.
     */
    String start() throws Exception {
        page = new Page();
        bridge = page.bridge("PurchasesPlugin");
        bridge.init();
        return page.await("cleverapps.payments.onInitialized");
    }

    /**
     * Delivers the bundle as a purchases-updated broadcast, the path the bridge takes for results
     * that do not come through the buy screen.
     */
    void storeAnswers(Bundle answer) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.android.vending.billing.PURCHASES_UPDATED").putExtras(answer));
    }

    void awaitConsumed(String token) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart (about 5 s), running the page each time. On failure,
        // the assertion message lists the tokens that were consumed.
        for (int i = 0; i < 500 && !store.consumed.contains(token); i++) {
            page.run();
            Thread.sleep(10);
        }
        assertTrue(store.consumed.toString(), store.consumed.contains(token));
    }

    @Test
    public void initRefreshPurchaseAndConsume() throws Exception {
        bindStore();
        assertEquals("cleverapps.payments.onInitialized(true)", start());

        bridge.refresh();
        JSONObject product = new JSONArray(Page.argument(page.await("cleverapps.payments.onProductRequestSuccess")))
                .getJSONObject(0);
        assertEquals("gold", product.getString("name"));
        assertEquals("wordsoup.gold", product.getString("productId"));

        bridge.purchase("gold");
        Intent buyFlow = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(ProxyBillingActivity.class.getName(), buyFlow.getComponent().getClassName());
        // Builds the proxy with the intent the bridge started, then checks that it launched the
        // buy flow with REQUEST_CODE_BUY before the OK result is fed to it.
        ProxyBillingActivity proxy = Robolectric.buildActivity(ProxyBillingActivity.class, buyFlow).create().get();
        assertEquals(ProxyBillingActivity.REQUEST_CODE_BUY, shadowOf(proxy).getLastIntentSenderRequest().requestCode);
        shadowOf(proxy).callOnActivityResult(ProxyBillingActivity.REQUEST_CODE_BUY, Activity.RESULT_OK,
                new Intent().putExtras(answer(0, purchase("GPA.1", 1, "token-1"))));

        JSONObject success = new JSONObject(Page.argument(page.await("cleverapps.payments.onPurchaseSuccess")));
        assertEquals("gold", success.getString("name"));
        assertEquals("GPA.1", success.getJSONObject("receipt").getString("orderId"));
        // A successful purchase is consumed with its token.
        awaitConsumed("token-1");
    }

    @Test
    public void withoutTheStoreInitFailsAndPurchaseIsRefused() throws Exception {
        assertEquals("cleverapps.payments.onInitialized(false)", start());
        bridge.purchase("gold");
        // Without a bound store, init reports false and a purchase is refused at once.
        assertEquals("client is null or not ready", Page.argument(page.await("cleverapps.payments.onPurchaseFailure")));
    }

    @Test
    public void purchaseOfUnknownProductOrOfOneWithoutDetailsFails() throws Exception {
        bindStore();
        start();
        // "silver" is not a known product. "gold" is, but without a refresh its sku details were
        // never loaded.
        bridge.purchase("silver");
        assertEquals("can't find product:silver", Page.argument(page.await("cleverapps.payments.onPurchaseFailure")));
        bridge.purchase("gold");
        assertEquals("can't find sku details:wordsoup.gold",
                Page.argument(page.await("cleverapps.payments.onPurchaseFailure")));
    }

    @Test
    public void storeAnswersCancelOwnedOtherCodesAndNoList() throws Exception {
        bindStore();
        start();
        // Code 1 is reported as a cancel.
        storeAnswers(answer(1));
        assertEquals("cleverapps.payments.onPurchaseCancelled()", page.await("cleverapps.payments.onPurchase"));

        store.owned.add(purchase("GPA.2", 2, "token-2"));
        // Code 7 reports the item as already owned, and the owned purchase returned by
        // getPurchases is then consumed.
        storeAnswers(answer(7, purchase("GPA.2", 2, "token-2")));
        assertEquals("cleverapps.payments.onPurchaseFailure('item already owned')",
                page.await("cleverapps.payments.onPurchase"));
        awaitConsumed("token-2");

        // Code 4 reports the item as unavailable.
        storeAnswers(answer(4));
        assertEquals("cleverapps.payments.onPurchaseFailure('item unavailable')",
                page.await("cleverapps.payments.onPurchase"));

        Bundle noList = new Bundle();
        noList.putInt("RESPONSE_CODE", 0);
        // Code 0 with no purchase list is still a failure.
        storeAnswers(noList);
        assertEquals("cleverapps.payments.onPurchaseFailure('purchase failed')",
                page.await("cleverapps.payments.onPurchase"));

        // Losing the service connection sends onInitialized(false) again.
        shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().get(0).onServiceDisconnected(null);
        assertEquals("cleverapps.payments.onInitialized(false)", page.await("cleverapps.payments.onInitialized"));
    }

    @Test
    public void purchasesAreKeptNewestFirstOncePerOrder() throws Exception {
        bindStore();
        start();
        bridge.refresh();
        page.await("cleverapps.payments.onProductRequestSuccess");
        // GPA.1 appears twice, at times 1 and 2, and GPA.2 at time 3. The test expects the a()
        // values "b" then "c": newest first, with the older GPA.1 purchase dropped.
        storeAnswers(answer(0, purchase("GPA.1", 1, "a"), purchase("GPA.2", 3, "b"), purchase("GPA.1", 2, "c")));
        page.await("cleverapps.payments.onPurchaseSuccess");
        List<String> tokens = new ArrayList<>();
        for (D kept : bridge.purchases) {
            tokens.add(kept.a());
        }
        assertEquals(Arrays.asList("b", "c"), tokens);
    }
}
