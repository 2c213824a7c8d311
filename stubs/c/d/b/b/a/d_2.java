package c.d.b.b.a;

import android.os.Bundle;

import c.d.b.b.j.a.Nda;

/**
 * Stand-in for AdMob's ad request; its builder a_2 fills the request data a.
 */
public class d_2 {
    public final Nda a;

    d_2(Nda data) {
        this.a = data;
    }

    public static class a_2 {
        public final Nda a = new Nda();

        public a_2 a(Class<?> adapterClass, Bundle extras) {
            a.networkExtras.put(adapterClass, extras);
            return this;
        }

        public d_2 a() {
            return new d_2(a);
        }
    }
}
