package c.a.a.a;

/**
 * Stand-in for Play Billing's fixed results.
 */
public class z {
    public static final y b = y.a(3, "Billing service unavailable on device.");
    public static final y c_4 = y.a(5, "Client is already in the process of connecting to billing service.");
    public static final y e = y.a(5, "SKU type can't be empty.");
    public static final y f = y.a(-2, "Client doesn't support extra params.");
    public static final y g = y.a(6, "An internal error occurred.");
    public static final y h = y.a(5, "SKU can't be null.");
    public static final y i = y.a(5, "SKU type can't be null.");
    public static final y j = y.a(0, "");
    public static final y k = y.a(-1, "Service disconnected.");
    public static final y l = y.a(-3, "Timeout communicating with service.");
    public static final y m = y.a(-2, "Client doesn't support subscriptions.");
    public static final y n = y.a(-2, "Client doesn't support subscriptions update.");
}
