package c.a.a.b;

import android.os.Bundle;
import android.util.Log;

import c.a.a.a.D;
import c.a.a.a.w;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Stand-in for Play Billing's helpers: logging, the buy intent's extra params and the fields of
 * the store's answers.
 */
public class a_2 {
    public static void b(String tag, String message) {
        Log.d(tag, message);
    }

    public static void c(String tag, String message) {
        Log.w(tag, message);
    }

    public static Bundle a(w params, boolean iabV9, boolean enablePendingPurchases, String version) {
        Bundle extras = new Bundle();
        extras.putString("playBillingLibraryVersion", version);
        if (params.e != 0) {
            extras.putInt("prorationMode", params.e);
        }
        if (params.c != null) {
            extras.putString("accountId", params.c);
        }
        if (params.d) {
            extras.putBoolean("vr", true);
        }
        if (params.f != null) {
            extras.putString("developerId", params.f);
        }
        if (iabV9 && enablePendingPurchases) {
            extras.putBoolean("enablePendingPurchases", true);
        }
        return extras;
    }

    public static int b(Bundle bundle, String tag) {
        if (bundle == null) {
            c(tag, "Unexpected null bundle received!");
            return 6;
        }
        return bundle.getInt("RESPONSE_CODE", 0);
    }

    public static String a(Bundle bundle, String tag) {
        return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }

    /**
     * The purchases in an answer, or null when it has no purchase list.
     */
    public static List<D> c(Bundle bundle) {
        // Unlike Play Billing, this stub reads no signature list and does not fall back to a
        // single INAPP_PURCHASE_DATA entry, so an answer without the data list gives null.
        List<String> dataList = bundle == null ? null : bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        if (dataList == null) {
            return null;
        }
        List<D> purchases = new ArrayList<>();
        for (String data : dataList) {
            try {
                purchases.add(new D(data));
            } catch (JSONException e) {
                c("BillingClient", "Got an exception trying to decode the purchase: " + e);
            }
        }
        return purchases;
    }
}
