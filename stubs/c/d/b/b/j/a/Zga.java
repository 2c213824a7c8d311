package c.d.b.b.j.a;

import android.os.Handler;
import android.os.Looper;

import c.d.b.b.a.b_2;

/**
 * Stand-in for AdMob's interstitial engine. Ad network: a load with a unit id fills at once with a
 * blank ad, an empty unit id fails with code 1 (invalid request); a shown ad opens, closes and is
 * no longer loaded. Listener calls are posted on the main looper.
 */
public class Zga {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    public b_2 listener;
    public String unitId;
    public boolean loaded;

    /**
     * Request data is ignored here, unlike AdMob, which sends it.
     */
    public void a(Nda requestData) {
        mainHandler.post(() -> {
            if (unitId == null || unitId.isEmpty()) {
                listener.a(1);
            } else {
                loaded = true;
                listener.d();
            }
        });
    }

    public void c() {
        if (!loaded) {
            return;
        }
        loaded = false;
        mainHandler.post(() -> {
            listener.e();
            listener.a();
        });
    }
}
