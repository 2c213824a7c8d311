package c.d.b.b.a.h;

import c.d.b.b.j.a.Rg;

/**
 * Stand-in for AdMob's rewarded video listener.
 */
public interface c_2 {
    void K();

    void a(Rg reward);

    void H();

    void n();

    void o();

    void G();

    void b(int errorCode);

    void B();
}
