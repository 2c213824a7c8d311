/*
 * Requests Amazon product data for every SKU key in the bridge's product map, packaged as a
 * Runnable so the caller chooses the thread.
 */
package app.bridge;

import com.amazon.device.iap.PurchasingService;

public class ProductDataTask implements Runnable {
    public final AmazonPaymentsBridge plugin;
    public ProductDataTask(AmazonPaymentsBridge plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        PurchasingService.getProductData(AmazonPaymentsBridge.getProductsBySku(plugin).keySet());
    }
}
