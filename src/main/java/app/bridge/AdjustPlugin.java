/*
 * Exposes Adjust tracking to page scripts. The page calls init once with the app token, then
 * logEvent or logPurchase for each event. Each of these builds an Adjust config or event object
 * and passes it straight to the static Adjust API. The host's Java code forwards pause and resume
 * through pauseTracking and resumeTracking.
 */
package app.bridge;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;

public class AdjustPlugin extends BaseBridge {
    public static final String logTag = AdjustPlugin.class.getSimpleName();
    public AdjustPlugin(WebView webView, Activity activity) {
        super(webView, activity);
    }

    @JavascriptInterface
    public void init(String appToken, String environment, String logLevel) {
        AdjustConfig config = new AdjustConfig(activity,
                appToken,
                environment);
        // valueOf needs the exact LogLevel constant name, such as "VERBOSE"; any other string
        // throws IllegalArgumentException back to the calling script before Adjust.onCreate runs.
        config.setLogLevel(LogLevel.valueOf(logLevel));
        config.setDelayStart(5.5);
        Adjust.onCreate(config);
        Log.d(logTag, "init appToken "+appToken+" environment "+environment);
    }

    @JavascriptInterface
    public void logEvent(String eventToken) {
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        Adjust.trackEvent(adjustEvent);
        Log.d(logTag, "logEvent "+eventToken);
    }

    @JavascriptInterface
    public void logPurchase(String eventToken, String transactionId, float amount, String currencyIds) {
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        // The float amount widens to double for setRevenue, so 0.99f arrives as about
        // 0.9900000095.
        adjustEvent.setRevenue(amount, currencyIds);
        adjustEvent.setOrderId(transactionId);
        Adjust.trackEvent(adjustEvent);
        Log.d(logTag, "logPurchase "+eventToken+" "+amount+" "+currencyIds+" "+transactionId);
    }

    /**
     * Not annotated with JavascriptInterface, so only Java code can call this and resumeTracking;
     * page scripts cannot.
     */
    public void pauseTracking() {
        Adjust.onPause();
    }

    public void resumeTracking() {
        Adjust.onResume();
    }
}
