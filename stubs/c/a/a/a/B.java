package c.a.a.a;

/**
 * Stand-in for Play Billing's consume params: a is the purchase token, b the developer payload.
 */
public class B {
    public String a;
    public String b;

    public B(String purchaseToken) {
        this.a = purchaseToken;
    }
}
