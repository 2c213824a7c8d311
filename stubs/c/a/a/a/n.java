package c.a.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

/**
 * Stand-in for Play Billing's buy intent request with extra params.
 */
public class n implements Callable<Bundle> {
    private final u client;
    private final int apiVersion;
    private final String sku;
    private final String skuType;
    private final Bundle extraParams;

    public n(u client, int apiVersion, String sku, String skuType, Bundle extraParams) {
        this.client = client;
        this.apiVersion = apiVersion;
        this.sku = sku;
        this.skuType = skuType;
        this.extraParams = extraParams;
    }

    @Override
    public Bundle call() {
        return client.service.getBuyIntent(apiVersion, client.e.getPackageName(), sku, skuType, extraParams);
    }
}
