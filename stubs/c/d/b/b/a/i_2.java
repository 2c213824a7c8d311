package c.d.b.b.a;

import android.content.Context;

import c.d.b.b.j.a.Zga;

/**
 * Stand-in for AdMob's interstitial ad; field a loads and shows it.
 */
public class i_2 {
    public final Zga a = new Zga();

    public i_2(Context context) {
    }

    public void a(b_2 listener) {
        a.listener = listener;
    }

    public void a(String unitId) {
        a.unitId = unitId;
    }

    public boolean a() {
        return a.loaded;
    }
}
