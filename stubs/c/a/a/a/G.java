package c.a.a.a;

import java.util.List;

/**
 * Stand-in for Play Billing's sku details query: a is the sku type, b the skus.
 */
public class G {
    public String a;
    public List<String> b;
}
