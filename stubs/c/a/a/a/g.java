package c.a.a.a;

import java.util.concurrent.Callable;

/**
 * Stand-in for Play Billing's consume request; the answer is posted to the consume listener on the
 * main looper.
 */
public class g implements Callable<Void> {
    private final u client;
    private final B params;
    private final C listener;

    public g(u client, B params, C listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        y result;
        try {
            int code = client.service.consumePurchase(client.e.getPackageName(), params.a);
            result = code == 0 ? z.j : y.a(code, "Error consuming purchase with token: " + params.a);
        } catch (RuntimeException ex) {
            c.a.a.b.a_2.c(u.TAG, "Error consuming purchase: " + ex);
            result = z.k;
        }
        y answer = result;
        client.mainHandler.post(() -> listener.a(answer, params.a));
        return null;
    }
}
