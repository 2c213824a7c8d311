/*
 * Runs AmazonPaymentsBridge through init, refresh and purchase against an in-process Appstore that
 * PurchasingService is pointed at. Each outcome is read as the script the bridge sends to the Page
 * helper. init sets the Appstore and the shadowed network state before calling bridge.init, so
 * each test calls it before refresh or purchase. Tests steer the answers by changing the
 * Appstore's marketplace and purchaseStatus between calls, and read notifyFulfillment calls back
 * from fulfilled.
 */
package org.cocos2dx.wordsoup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.bridge.AmazonPaymentsBridge;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * PurchasesPlugin for Amazon: AmazonPaymentsBridge made as AppActivity's "amazon" branch makes it,
 * on the Appstore stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AmazonPurchasesTest {
    /** The test's Appstore: answers for user-1 in its marketplace, with the purchase status set. */
    static class Appstore implements PurchasingService.Appstore {
        /**
         * Each entry is the receipt id and the result joined by a space, for example "receipt-1
         * FULFILLED".
         */
        final List<String> fulfilled = new ArrayList<>();
        /**
         * Used in both the user-data and the purchase answers; the test with marketplace "nowhere"
         * expects the currency code NO_CODE.
         */
        String marketplace = "US";
        PurchaseResponse.RequestStatus purchaseStatus = PurchaseResponse.RequestStatus.SUCCESSFUL;

        @Override
        public UserDataResponse getUserData(RequestId requestId) {
            return new UserDataResponse(requestId, UserDataResponse.RequestStatus.SUCCESSFUL,
                    new UserData("user-1", marketplace));
        }

        @Override
        public ProductDataResponse getProductData(RequestId requestId, Set<String> skus) {
            Map<String, Product> products = new HashMap<>();
            for (String sku : skus) {
                // Every requested sku gets the same product priced "$0.99", so the expected
                // product fields depend only on the sku and the marketplace.
                products.put(sku, new Product(sku, "Gold", "A pile of gold", "$0.99", "icon.png"));
            }
            // The empty set means no sku is reported as unavailable.
            return new ProductDataResponse(requestId, ProductDataResponse.RequestStatus.SUCCESSFUL, products,
                    new HashSet<>());
        }

        @Override
        public PurchaseResponse purchase(RequestId requestId, String sku) {
            // The receipt id is always "receipt-1", whatever sku is bought.
            return new PurchaseResponse(requestId, purchaseStatus, new UserData("user-1", marketplace),
                    new Receipt("receipt-1", sku));
        }

        @Override
        public void notifyFulfillment(String receiptId, FulfillmentResult result) {
            fulfilled.add(receiptId + " " + result);
        }
    }

    final Appstore appstore = new Appstore();
    final Page page = new Page();
    final AmazonPaymentsBridge bridge = new AmazonPaymentsBridge(page.activity.webView, page.activity);

    /**
     * A null attached store gives the no-Appstore case. network false sets no active network, and
     * true sets a connected Wi-Fi network. The method returns the onInitialized script that
     * page.await gives back.
     */
    String init(PurchasingService.Appstore attached, boolean network) throws Exception {
        PurchasingService.setAppstore(attached);
        ConnectivityManager connectivity = (ConnectivityManager) page.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(network ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
        bridge.init();
        return page.await("cleverapps.payments.onInitialized");
    }

    String purchaseFailure(String productName) throws Exception {
        bridge.purchase(productName);
        String script = page.await("cleverapps.payments.onPurchaseFailure");
        // Keeps the text between the first "('" and the last "')". For example,
        // onPurchaseFailure('Network Unreachable') gives Network Unreachable, and escaped quotes
        // such as \' stay as they are.
        return script.substring(script.indexOf("('") + 2, script.lastIndexOf("')"));
    }

    @Test
    public void initRefreshAndPurchaseWithTheAppstore() throws Exception {
        // With the store set and the network up, init reports true.
        assertEquals("cleverapps.payments.onInitialized(true)", init(appstore, true));

        bridge.refresh();
        JSONObject product = new JSONArray(Page.argument(page.await("cleverapps.payments.onProductRequestSuccess")))
                .getJSONObject(0);
        // The page name "gold" maps to the sku "wordsoup.gold", and "$0.99" in the US marketplace
        // gives the currency code USD.
        assertEquals("gold", product.getString("name"));
        assertEquals("wordsoup.gold", product.getString("productId"));
        assertEquals("USD", product.getString("price_currency_code"));

        bridge.purchase("gold");
        JSONObject receipt = new JSONObject(Page.argument(page.await("cleverapps.payments.onPurchaseSuccess")));
        assertEquals("user-1", receipt.getString("userid"));
        assertEquals("gold", receipt.getString("name"));
        assertEquals("receipt-1", receipt.getString("orderId"));
        // A successful purchase is reported to the Appstore as fulfilled exactly once.
        assertEquals("[receipt-1 FULFILLED]", appstore.fulfilled.toString());
    }

    @Test
    public void withoutTheAppstoreNothingIsInitialised() throws Exception {
        assertEquals("cleverapps.payments.onInitialized(false)", init(null, true));
        bridge.refresh();
        // The apostrophe comes back escaped as \' because the message sits inside single quotes in
        // the script.
        assertEquals("cleverapps.payments.onProductRequestFailure('Amazon IAB hasn\\'t been initilized.')",
                page.await("cleverapps.payments.onProductRequestFailure"));
        assertEquals("Amazon IAB hasn\\'t been initilized.", purchaseFailure("gold"));
    }

    @Test
    public void purchaseNeedsTheNetworkAndAConfigItem() throws Exception {
        // The network check is met first: with no network, even a known product fails. Once the
        // network is up, "silver" fails because no item is set up for it.
        init(appstore, false);
        assertEquals("Network Unreachable", purchaseFailure("gold"));
        init(appstore, true);
        assertEquals("Item silver unavailable", purchaseFailure("silver"));
    }

    @Test
    public void failingStatusesAndUnknownMarketplace() throws Exception {
        appstore.marketplace = "nowhere";
        init(appstore, true);
        // Each purchase status and the failure text the bridge is expected to send for it. The
        // names must match PurchaseResponse.RequestStatus constants, because valueOf looks them
        // up.
        String[][] failures = {
                {"FAILED", "onPurchaseResponse: FAILED to purchase gold"},
                {"NOT_SUPPORTED", "onPurchaseResponse: NOT_SUPPORTED to purchase gold"},
                {"INVALID_SKU", "onPurchaseResponse: invalid SKU!  onProductDataResponse should have disabled buy button already."},
                {"ALREADY_PURCHASED", "onPurchaseResponse: already purchased, should never get here for a consumable \\'gold\\'."}};
        for (String[] failure : failures) {
            appstore.purchaseStatus = PurchaseResponse.RequestStatus.valueOf(failure[0]);
            assertEquals(failure[1], purchaseFailure("gold"));
        }

        bridge.refresh();
        JSONObject product = new JSONArray(Page.argument(page.await("cleverapps.payments.onProductRequestSuccess")))
                .getJSONObject(0);
        assertEquals("NO_CODE", product.getString("price_currency_code"));
    }
}
