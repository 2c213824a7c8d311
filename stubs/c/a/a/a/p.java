package c.a.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

/**
 * Stand-in for Play Billing's plain buy intent request.
 */
public class p implements Callable<Bundle> {
    private final u client;
    private final String sku;
    private final String skuType;

    public p(u client, String sku, String skuType) {
        this.client = client;
        this.sku = sku;
        this.skuType = skuType;
    }

    @Override
    public Bundle call() {
        return client.service.getBuyIntent(3, client.e.getPackageName(), sku, skuType, null);
    }
}
