package c.a.a.a;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Play Billing's purchase: a is its original JSON, c_4 the parsed JSON.
 */
public class D {
    public final String a;
    public final JSONObject c_4;

    public D(String json) throws JSONException {
        this.a = json;
        this.c_4 = new JSONObject(json);
    }

    public String a() {
        return c_4.optString("purchaseToken");
    }

    public String b() {
        return c_4.optString("productId");
    }

    /**
     * The owned purchases: a is the list, b the result.
     */
    public static class a_2 {
        public final List<D> a;
        public final y b;

        public a_2(y result, List<D> purchases) {
            this.b = result;
            this.a = purchases;
        }
    }
}
