/*
 * Starts an Amazon purchase for the SKU of the bridge's pending product, read when run executes
 * rather than when the task is built.
 */
package app.bridge;

import com.amazon.device.iap.PurchasingService;

public class PurchaseTask implements Runnable {
    public final AmazonPaymentsBridge plugin;
    public PurchaseTask(AmazonPaymentsBridge plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        PurchasingService.purchase(AmazonPaymentsBridge.getPendingProduct(plugin).sku);
    }
}
