package c.a.a.a;

/**
 * Stand-in for Play Billing's consume listener: the result and the consumed purchase token.
 */
public interface C {
    void a(y result, String purchaseToken);
}
