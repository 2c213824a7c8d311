package c.a.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

/**
 * Stand-in for Play Billing's owned purchases request.
 */
public class q implements Callable<D.a_2> {
    private final u client;
    private final String skuType;

    public q(u client, String skuType) {
        this.client = client;
        this.skuType = skuType;
    }

    @Override
    public D.a_2 call() {
        // Unlike Play Billing, which follows continuation tokens over several calls and reads the
        // signature list, this stub makes one call and keeps only its purchase data list.
        Bundle answer = client.service.getPurchases(client.e.getPackageName(), skuType);
        int code = c.a.a.b.a_2.b(answer, u.TAG);
        if (code != 0) {
            return new D.a_2(y.a(code, c.a.a.b.a_2.a(answer, u.TAG)), null);
        }
        return new D.a_2(z.j, c.a.a.b.a_2.c(answer));
    }
}
