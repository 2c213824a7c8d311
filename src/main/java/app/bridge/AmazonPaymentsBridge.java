/*
 * Connects Amazon in-app purchasing to script running in the WebView. The constructor reads the
 * product catalog from the SDK config into two maps and registers a listener; init() asks for user
 * data, and that response sets the user id, marketplace and isInitialized flag before reporting
 * back. refresh() and purchase() check the flag and the network first, then post their work to the
 * main thread. Every asynchronous result reaches the page by evaluating a cleverapps.payments
 * callback, so purchase or refresh before a successful init only produces a failure callback.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.host.AppConfig;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;
import com.crashlytics.android.Crashlytics;

import java.util.Collection;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AmazonPaymentsBridge extends BaseBridge {
	public static final String TAG = AmazonPaymentsBridge.class.getSimpleName();
	/**
	 * Both maps hold the same ProductInfo objects: productsBySku is keyed by Amazon SKU,
	 * productsByName by the config item name.
	 */
	public HashMap<String, ProductInfo> productsBySku = new HashMap<>();
	public HashMap<String, ProductInfo> productsByName  = new HashMap<>();
	/**
	 * Set only by purchase, just before PurchaseTask is posted; the failure messages in
	 * onPurchaseResponse read it, and it keeps pointing at the last product requested.
	 */
	public ProductInfo pendingProduct;
	/**
	 * Filled from a successful UserDataResponse; marketPlace is overwritten again by each
	 * successful purchase and drives the currency code in productsToJson.
	 */
	public String mUserId = null;
	public String marketPlace = null;
	/**
	 * False until user data arrives successfully, and set back to false if a later user-data
	 * request fails.
	 */
	public boolean isInitialized = false;
	public PurchaseListener purchaseListener;

	/**
	 * Inner, not static, so each callback can reach the outer bridge's runScript and maps;
	 * PurchasingService delivers responses here after loadItems registers it.
	 */
	private class PurchaseListener implements PurchasingListener {
		/**
		 * onProductDataResponse is called when Amazon Appstore call getProductData request..
		 **/
		@Override
		public void onProductDataResponse(final ProductDataResponse response) {

			final ProductDataResponse.RequestStatus status = response.getRequestStatus();
			Log.d(TAG, "onProductDataResponse: RequestStatus (" + status + ")");

			// Statuses outside the listed cases fall to default, and the script then receives no
			// callback at all.
			switch(status) {
			case SUCCESSFUL:
				Log.d(TAG, "onProductDataResponse: successful. The item data map in this response includes the valid SKUs");

				final Set<String> unavailableSkus = response.getUnavailableSkus();
				Log.d(TAG, "onProductDataResponse: The following skus were unavailable: " + unavailableSkus);

				final Map<String, Product> products = response.getProductData();
				for (final Product product : products.values()) {
					Log.d(TAG, "Product: " + product.toString());
				}

				try {

					// Product names come from productsBySku, so only SKUs loaded from config
					// serialize; the success payload is URL-encoded, while failure text is passed
					// literally.
					String p = serializeProducts(AmazonPaymentsBridge.this, products.values());
					Log.d(TAG, "Got product details: " + p);
					runScript("cleverapps.payments.onProductRequestSuccess('" + urlEncode(p) +"')");
				}
				catch (final JSONException e) {
					Log.e(TAG, "Error convert products info", e);

					Log.d(TAG, "onProductDataResponse: failed, should retry request");
					// A serialization error is reported to the script with the same message as a
					// failed request.
					runScript("cleverapps.payments.onProductRequestFailure('" + "Couldn\\'t complete refresh operation." +"')");
				}

				break;

			case FAILED: case NOT_SUPPORTED:
				Log.d(TAG, "onProductDataResponse: failed, should retry request");
				runScript("cleverapps.payments.onProductRequestFailure('" + "Couldn\\'t complete refresh operation." +"')");
				break;

			default: break;
			}
		}

		/**
		 * onPurchaseResponse is called when Amazon Appstore respond the purchase request.
		 **/
		@Override
		public void onPurchaseResponse(final PurchaseResponse response) {
			final String requestId = response.getRequestId().toString();
			final String userId = response.getUserData().getUserId();

			final PurchaseResponse.RequestStatus status = response.getRequestStatus();
			Log.d(TAG, "onPurchaseResponse: requestId (" + requestId + ") userId (" + userId
					+ ") purchaseRequestStatus (" + status + ")");

			String purchaseError = null;

			switch (status) {
			case SUCCESSFUL:

				// Tracks whether notifyFulfillment has already succeeded, so the catch block
				// repeats it only when the exception came before that call.
				boolean pendingAcknowledge = true;

				try {
					final Receipt receipt = response.getReceipt();

					String sku = receipt.getSku();

					// Fulfillment happens before the script payload is built, so the receipt is
					// marked FULFILLED even when a later step throws.
					PurchasingService.notifyFulfillment(receipt.getReceiptId(),
							FulfillmentResult.FULFILLED);

					pendingAcknowledge = false;

					setMarketplace(AmazonPaymentsBridge.this, response.getUserData().getMarketplace());

					// The payload is the receipt JSON plus userid, the config item name and
					// orderId, where orderId repeats the receipt id.
					JSONObject json = receipt.toJSON();
					json.put("userid", getUserId(AmazonPaymentsBridge.this));
					// An unknown SKU throws here and is reported as a purchase failure.
					json.put("name", getProductsBySku(AmazonPaymentsBridge.this).get(sku).productName);
					json.put("orderId", receipt.getReceiptId());

					Log.d(TAG, "onPurchaseResponse: receipt json:" + json);

					runScript("cleverapps.payments.onPurchaseSuccess('" + urlEncode(json.toString()) +"')");
				} catch (final Exception e) {
					if (pendingAcknowledge) {
						PurchasingService.notifyFulfillment(response.getReceipt().getReceiptId(),
								FulfillmentResult.FULFILLED);
					}
					purchaseError = e.getMessage();
				}
				break;

			case ALREADY_PURCHASED:
				// These three messages name pendingProduct, the item last passed to purchase.
				purchaseError = String.format("onPurchaseResponse: already purchased, should never get here for a consumable '%s'.", getPendingProduct(AmazonPaymentsBridge.this).productName);
				break;
			case NOT_SUPPORTED:
				purchaseError = String.format("onPurchaseResponse: NOT_SUPPORTED to purchase %s", getPendingProduct(AmazonPaymentsBridge.this).productName);
				break;
			case FAILED:
				purchaseError = String.format("onPurchaseResponse: FAILED to purchase %s", getPendingProduct(AmazonPaymentsBridge.this).productName);
				break;
			case INVALID_SKU:
				purchaseError = "onPurchaseResponse: invalid SKU!  onProductDataResponse should have disabled buy button already.";
				break;

			default: break;
			}

			// Only statuses that set purchaseError reach here; a SUCCESSFUL response without an
			// exception has already reported success. Escaping turns it's into it\'s.
			if(purchaseError != null) {
				// escape for the single-quoted JS string literal
				runScript("cleverapps.payments.onPurchaseFailure('" + purchaseError.replace("\\", "\\\\").replace("'", "\\'") +"')");
			}
		}
		@Override
		public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse response) {
			// Purchase updates are only logged; no receipt in them is processed or fulfilled.
			Log.d(TAG, "onPurchaseUpdatesResponse: requestId (" + response.getRequestId()
					+ ") purchaseUpdatesResponseStatus (" + response.getRequestStatus()
					+ ") userId (" + response.getUserData().getUserId() + ")");
		}
		@Override
		public void onUserDataResponse(final UserDataResponse response) {
			Log.d(TAG, "onGetUserDataResponse: requestId (" + response.getRequestId() + ") userIdRequestStatus: " + response.getRequestStatus() + ")");

			final UserDataResponse.RequestStatus status = response.getRequestStatus();

			switch(status) {
			case SUCCESSFUL:
				Log.d(TAG, "onUserDataResponse: get user id (" + response.getUserData().getUserId() + ", marketplace (" + response.getUserData().getMarketplace() + ") ");

				// User id and marketplace are stored before notifyInitialized, so they are already
				// in place when the script's onInitialized callback runs.
				setUserId(AmazonPaymentsBridge.this, response.getUserData().getUserId());
				setMarketplace(AmazonPaymentsBridge.this, response.getUserData().getMarketplace());
				notifyInitialized(AmazonPaymentsBridge.this, true);
				break;
			case FAILED: case NOT_SUPPORTED:
				Log.d(TAG, "onUserDataResponse failed, status code is " + status);
				notifyInitialized(AmazonPaymentsBridge.this, false);
				break;
				default: break;
			}
		}
	}

	/**
	 * Returns false when there is no active network, when it is unavailable, or when any exception
	 * is thrown while checking.
	 */
	public final boolean isNetworkReachable() {
		boolean result = false;
		
		try {
			ConnectivityManager connectivityManager =
					(ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			result = (networkInfo != null && networkInfo.isAvailable());
		} catch (Exception e) {
			Log.d(TAG, "Fail to check network status", e);
		}

		Log.d(TAG, "NetWork reachable : " + result);
		
		return result;
	}

	/**
	 * Registers the listener first, then expects config shaped like
	 * {"amazon":{"iap":{"items":{"gold":{"id":"sku1"}}}}}, which yields productName gold with sku
	 * sku1 in both maps.
	 */
	public final void loadItems() throws JSONException
	{
		Log.d(TAG, "init Amazon IAP ");
		purchaseListener =  new PurchaseListener();
		PurchasingService.registerListener(this.activity, purchaseListener);

		Log.d(TAG, "IS_SANDBOX_MODE: " + PurchasingService.IS_SANDBOX_MODE);

		String data = AppConfig.readSdkboxConfig();
		JSONObject items = new JSONObject(data).getJSONObject("amazon").getJSONObject("iap").getJSONObject("items");
		// A repeated id makes the later item replace the earlier one in productsBySku, while
		// productsByName keeps both names.
		for (int i = 0; i < items.names().length(); ++i) {
			ProductInfo info = new ProductInfo();
			info.productName = items.names().getString(i);
			info.sku = items.getJSONObject(info.productName).getString("id");
			productsBySku.put(info.sku, info);
			productsByName.put(info.productName, info);
		}
	}

	@JavascriptInterface
	public boolean hasProductByName(String name) {
		// Checks only the names loaded from config, not whether Amazon reported the SKU as
		// available.
		return productsByName.containsKey(name);
	}

	@JavascriptInterface
	public void init() {
			// Returns at once; the result arrives later in onUserDataResponse, which calls
			// notifyInitialized.
			PurchasingService.getUserData();
	}

	@JavascriptInterface
	public void purchase(String productName) {
		Log.d(TAG, "purchase invoked " + productName);

		String purchaseError = null;

		// The checks run in a fixed order: initialization, then network, then the item name. An
		// uninitialized bridge therefore reports the initialization message even for an unknown
		// name.
		ProductInfo product = productsByName.get(productName);

		if (! isInitialized) {
		    purchaseError = "Amazon IAB hasn't been initilized.";
        }
		else if (! isNetworkReachable()) {
		    purchaseError = "Network Unreachable";
        }
        else if (product == null) {
		    purchaseError = "Item " + productName + " unavailable";
        }
        
        if(purchaseError != null) {
		    // escape for the single-quoted JS string literal
		    runScript("cleverapps.payments.onPurchaseFailure('" + purchaseError.replace("\\", "\\\\").replace("'", "\\'") +"')");
        }
        else {
		    // Stored before posting, so the failure branches of onPurchaseResponse can name the
		    // product.
		    pendingProduct = product;
			runOnActivity(new PurchaseTask(this));
        }
	}

	@JavascriptInterface
	public void refresh() {
		try {
			// Request errors follow the same order as purchase: initialization first, then
			// network.
			Log.d(TAG,"Requesting Products: '" + productsBySku.keySet() + "'");

            String requestError = null;

            if (! isInitialized) {
                requestError = "Amazon IAB hasn't been initilized.";
            }
            else if (! isNetworkReachable()) {
                requestError = "Network Unreachable";
            }

			if(requestError != null) {
                // escape for the single-quoted JS string literal, as the purchase path does
                runScript("cleverapps.payments.onProductRequestFailure('" + requestError.replace("\\", "\\\\").replace("'", "\\'") +"')");
			}
			else {
                // The task is posted through runOnActivity, so the request starts on the main
                // thread and not on the JavaScript interface caller's thread.
                runOnActivity(new ProductDataTask(this));
			}
		}
		catch (Exception e) {
            // Any exception is logged to Crashlytics and then swallowed, so the script gets no
            // callback for it.
            Crashlytics.logException(e);
		}
	}

    /**
     * These static helpers take the bridge explicitly; the listener calls them with
     * AmazonPaymentsBridge.this.
     */
    public static HashMap<String, ProductInfo> getProductsBySku(AmazonPaymentsBridge instance) {
	    return instance.productsBySku;
    }

    public static ProductInfo getPendingProduct(AmazonPaymentsBridge instance) {
	    return instance.pendingProduct;
    }

    public static String getUserId(AmazonPaymentsBridge instance) {
	    return instance.mUserId;
    }

	public static String serializeProducts(AmazonPaymentsBridge instance, Collection products) throws JSONException {
	    return instance.productsToJson(products);
    }

	public static String setUserId(AmazonPaymentsBridge instance, String userId) {
	    instance.mUserId = userId;
	    return userId;
    }

    public static String setMarketplace(AmazonPaymentsBridge instance, String marketplace) {
	    instance.marketPlace = marketplace;
	    return marketplace;
    }

    public static void notifyInitialized(AmazonPaymentsBridge instance, boolean initialized) {
	    // The flag is set before the script runs, so anything the onInitialized callback triggers
	    // already sees the new state.
	    instance.isInitialized = initialized;
	    instance.runScript("cleverapps.payments.onInitialized(" + initialized + ")");
    }

	/**
	 * Returns a JSON array with one object per product, for example id and productId sku1, name
	 * gold, the title, desc, price, price_currency_code USD and icon.
	 */
	public final String productsToJson(final Collection<Product> products) throws JSONException {

        JSONArray result = new JSONArray();
        for (final Product product : products) {
            JSONObject productJson = new JSONObject();
            productJson.put("id", product.getSku());
            productJson.put("productId", product.getSku());
            productJson.put("name", productsBySku.get(product.getSku()).productName);
            productJson.put("title", product.getTitle());
            productJson.put("desc", product.getDescription());
            productJson.put("price", product.getPrice());

            String currencyCode = "NO_CODE";

            // Treats the marketplace as an ISO country code: US maps to USD. A null, empty or
            // unsupported country leaves NO_CODE. Every product in one call gets the same code.
            if (marketPlace != null && !marketPlace.isEmpty()) {
                try {
                    Locale countryLocale = new Locale("", marketPlace);
                    Currency currency = Currency.getInstance(countryLocale);
                    currencyCode = currency.getCurrencyCode();
                } catch (IllegalArgumentException e) {
                    Log.d(TAG, "locale's country: " + marketPlace + " is not a supported ISO 3166 country. ");
                }

            } else {
                Log.d(TAG, "(getCurrencyCode) Market place string is null or empty.");
            }

            productJson.put("price_currency_code", currencyCode);
            productJson.put("icon", product.getSmallIconUrl());
            result.put(productJson);
        }
        return result.toString();
	}

	/**
	 * Loading runs during construction; a JSONException from a malformed config is rethrown
	 * unchecked, so the bridge is never created.
	 */
	public AmazonPaymentsBridge(WebView webview, Activity activity)
	{
		super(webview, activity);
		try {
			loadItems();
		} catch (JSONException ex) {
			throw new RuntimeException(ex);
        }
	}

	/**
	 * One catalog entry that is shared by both maps, so a lookup by SKU or by name returns the
	 * same object.
	 */
	class ProductInfo {
		public String productName;
		public String sku;
	}
}
