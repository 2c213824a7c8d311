package c.d.b.b.a.h;

/**
 * Stand-in for AdMob's rewarded video ad interface; c.d.b.b.j.a.Ug implements it.
 */
public interface b_2 {
}
