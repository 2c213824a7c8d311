package c.a.a.a;

/**
 * Stand-in for Play Billing's setup listener: a(y) setup finished, a() service disconnected.
 */
public interface v {
    void a(y result);

    void a();
}
