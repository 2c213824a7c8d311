package c.c.e;

/**
 * Stand-in for the Facebook SDK's app request result: a is the request id.
 */
public class L {
    public final String a;

    public L(String requestId) {
        this.a = requestId;
    }
}
