package c.c;

/**
 * Stand-in for the Facebook SDK's access token; the current one is seen by every token tracker.
 */
public class b_2 {
    private static b_2 current;

    public final String userId;
    public final long expires;

    public b_2(String userId, long expires) {
        this.userId = userId;
        this.expires = expires;
    }

    public boolean g() {
        return expires < System.currentTimeMillis();
    }

    public static b_2 a() {
        return current;
    }

    public static void a(b_2 token) {
        b_2 old = current;
        current = token;
        k.c(old, token);
    }

    @Override
    public String toString() {
        return "{AccessToken userId:" + userId + " expires:" + expires + "}";
    }
}
