package c.a.a.a;

/**
 * Stand-in for Play Billing's flow params: a sku details, b the old sku, c the account id, d the VR
 * flow, e the proration mode, f the developer id.
 */
public class w {
    public F a;
    public String b;
    public String c;
    public boolean d;
    public int e;
    public String f;

    public boolean a() {
        return d;
    }
}
