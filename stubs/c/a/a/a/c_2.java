package c.a.a.a;

/**
 * Stand-in for Play Billing's client: a() tells whether it is ready; a(G, H) queries sku details.
 */
public abstract class c_2 {
    public abstract boolean a();

    public abstract void a(G params, H listener);
}
