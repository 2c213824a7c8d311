package c.d.b.b.a;

/**
 * Stand-in for AdMob's ad listener: d() loaded, a(int) failed, e() opened, c() left application,
 * a() closed.
 */
public abstract class b_2 {
    public void d() {
    }

    public void a(int errorCode) {
    }

    public void e() {
    }

    public void c() {
    }

    public void a() {
    }
}
