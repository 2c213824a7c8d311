package c.a.a.a;

import java.util.List;

/**
 * Stand-in for Play Billing's sku details listener.
 */
public interface H {
    void a(y result, List<F> skuDetailsList);
}
