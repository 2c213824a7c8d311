package c.d.b.b.j.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import c.d.b.b.a.d_2;
import c.d.b.b.a.h.b_2;
import c.d.b.b.a.h.c_2;

/**
 * Stand-in for AdMob's rewarded video ad. Ad network: a load with a unit id fills at once with a
 * blank ad, an empty unit id fails with code 1; a shown ad opens, starts, completes, rewards a
 * placeholder reward ("reward", 1) and closes, and is no longer loaded. Listener calls are posted
 * on the main looper.
 */
public class Ug implements b_2 {
    public static final String TAG = "Ads";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private c_2 listener;
    private boolean loaded;

    public void a(c_2 listener) {
        this.listener = listener;
    }

    /**
     * The request is ignored here; AdMob sends its targeting and extras with the load.
     */
    public void a(String unitId, d_2 request) {
        mainHandler.post(() -> {
            if (unitId == null || unitId.isEmpty()) {
                listener.b(1);
            } else {
                loaded = true;
                listener.K();
            }
        });
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        if (!loaded) {
            return;
        }
        loaded = false;
        mainHandler.post(() -> {
            listener.H();
            listener.n();
            listener.o();
            listener.a(new Rg("reward", 1));
            listener.G();
        });
    }

    public void c(Context context) {
        Log.d(TAG, "rewarded video paused");
    }

    public void a(Context context) {
        Log.d(TAG, "rewarded video resumed");
    }

    public void b(Context context) {
        loaded = false;
        Log.d(TAG, "rewarded video destroyed");
    }
}
