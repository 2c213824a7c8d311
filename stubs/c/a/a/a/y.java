package c.a.a.a;

/**
 * Stand-in for Play Billing's result: a is the response code, b the debug message.
 */
public class y {
    public int a;
    public String b;

    public static a_2 a() {
        return new a_2();
    }

    public static class a_2 {
        public int a;
        public String b = "";

        public y a() {
            y result = new y();
            result.a = a;
            result.b = b;
            return result;
        }
    }

    static y a(int code, String message) {
        a_2 builder = a();
        builder.a = code;
        builder.b = message;
        return builder.a();
    }
}
