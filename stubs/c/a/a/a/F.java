package c.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Play Billing's sku details: b is the parsed JSON.
 */
public class F {
    private final String json;
    public final JSONObject b;

    public F(String json) throws JSONException {
        this.json = json;
        this.b = new JSONObject(json);
    }

    public String a() {
        return json;
    }

    public String b() {
        return b.optString("productId");
    }

    public String c() {
        return b.optString("skuDetailsToken");
    }
}
