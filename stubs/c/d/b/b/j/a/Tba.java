package c.d.b.b.j.a;

import android.content.Context;
import android.util.Log;

import c.d.b.b.a.h.b_2;

/**
 * Stand-in for AdMob's mobile ads entry point: one instance, which initialises the SDK and makes
 * rewarded video ads.
 */
public class Tba {
    private static final Tba instance = new Tba();

    public static Tba a() {
        return instance;
    }

    public void a(Context context, String applicationCode, Object settings, Object listener) {
        Log.d(Ug.TAG, "mobile ads initialised");
    }

    public b_2 a(Context context) {
        return new Ug();
    }
}
