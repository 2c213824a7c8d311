/*
 * Exposes Firebase Analytics to page JavaScript in a WebView, with collection switched on when the
 * bridge is built. logEvent parses a JSON string and copies only the known keys into a Bundle of
 * Firebase params. sendBatch takes a JSON array of queued calls and dispatches each entry by its
 * "method" field to setUserID, logEvent or setScreenName. The JSON parse errors that logEvent and
 * sendBatch can raise are thrown back out of the JavascriptInterface call rather than caught.
 */
package app.bridge;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsBridge extends BaseBridge {
    public static final String logTag = AnalyticsBridge.class.getSimpleName();

    public final FirebaseAnalytics analytics;

    public AnalyticsBridge(WebView webView, Activity activity) {
        super(webView, activity);

        analytics = FirebaseAnalytics.getInstance(activity);
        analytics.setAnalyticsCollectionEnabled(true);
    }

    @JavascriptInterface
    public void logEvent(String eventName, String eventDataStr) throws JSONException {
        Log.d(logTag, "logEvent " + eventName + " " + eventDataStr);
        // Any key other than amount, value and virtual_currency_name is ignored. For example,
        // {"amount":3,"foo":1} yields a bundle holding only QUANTITY 3.0, and {} logs the event
        // with an empty bundle.
        JSONObject eventData = new JSONObject(eventDataStr);

        Bundle bundle = new Bundle();

        if(eventData.has("amount")) {
            bundle.putDouble(FirebaseAnalytics.Param.QUANTITY, eventData.getDouble("amount"));
        }
        if(eventData.has("value")) {
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, eventData.getDouble("value"));
        }

        if(eventData.has("virtual_currency_name")) {
            bundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, eventData.getString("virtual_currency_name"));
        }

        analytics.logEvent(eventName, bundle);
    }

    @JavascriptInterface
    public void sendBatch(String dataStr) throws JSONException {
        JSONArray eventArray = new JSONArray(dataStr);

        Log.d(logTag, "sendBatch " + eventArray.length() + " length");

        // Entries run in order. A malformed entry or a missing field throws and stops the rest,
        // while earlier entries have already been sent.
        for(int i = 0; i < eventArray.length(); i++) {
            JSONObject entry =  eventArray.getJSONObject(i);
            String methodName = entry.getString("method");

            switch (methodName) {
                case "setUserID":
                    setUserID(entry.getString("id"));
                    break;

                case "logEvent":
                    logEvent(entry.getString("name"), entry.getString("data"));
                    break;

                case "setScreenName":
                    setScreenName(entry.getString("screen"), entry.getString("scene"));
                    break;

                // Unknown method names are skipped without logging.
                default:
                    break;
            }
        }
    }

    @JavascriptInterface
    public void setScreenName(String screenName, String screenClass) {
        Log.d(logTag, "setScreenName " + screenName + " " + screenClass);
        // JavascriptInterface calls arrive on a WebView background thread, so the screen change is
        // posted to the UI thread and applied later, not before this method returns.
        activity.runOnUiThread(() -> analytics.setCurrentScreen(activity, screenName, screenClass));
    }

    @JavascriptInterface
    public void setUserID(String newUserID) {
        Log.d(logTag, "set user id " + newUserID);

        analytics.setUserId(newUserID);
    }
}
