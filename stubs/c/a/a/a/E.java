package c.a.a.a;

import java.util.List;

/**
 * Stand-in for Play Billing's purchases listener.
 */
public interface E {
    void a(y result, List<D> purchases);
}
