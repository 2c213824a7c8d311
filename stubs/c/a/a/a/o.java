package c.a.a.a;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * Stand-in for Play Billing's buy intent request that replaces the old sku of a subscription.
 */
public class o implements Callable<Bundle> {
    private final u client;
    private final w flowParams;
    private final String sku;

    public o(u client, w flowParams, String sku) {
        this.client = client;
        this.flowParams = flowParams;
        this.sku = sku;
    }

    @Override
    public Bundle call() {
        Bundle extraParams = new Bundle();
        extraParams.putStringArrayList("skusToReplace", new ArrayList<>(Collections.singletonList(flowParams.b)));
        return client.service.getBuyIntent(5, client.e.getPackageName(), sku, "subs", extraParams);
    }
}
