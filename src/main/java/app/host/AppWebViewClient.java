/*
 * Intercepts navigation in the game WebView. A request for the current index URL reloads that URL
 * in place, and any other URL goes to the system as an ACTION_VIEW intent. Each external
 * navigation is also recorded in the activity's lastRequestInfo so that crash reports can include
 * it.
 */
package app.host;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.crashlytics.android.Crashlytics;

import java.util.Date;

public class AppWebViewClient extends WebViewClient {

    public final AppActivity activity;

    public AppWebViewClient(AppActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns true on every path, so the WebView never loads a URL on its own. The match is an
     * exact string compare: if the index carries "?_t=…", a request without that exact suffix goes
     * to the intent path.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        if (AppActivity.indexUrl.equals(uri.toString())) {
            Log.d(AppActivity.TAG, "location.reload " + AppActivity.indexUrl);
            AppActivity.getWebView(this.activity).loadUrl(AppActivity.indexUrl);
            return true;
        }
        String str = "shouldOverrideUrlLoading " + request.getUrl() + " " + new Date();
        // Recorded before startActivity, so that if an uncaught crash follows, CrashHandler can
        // report this navigation.
        AppActivity.setLastRequestInfo(this.activity, str);
        Log.d(AppActivity.TAG, AppActivity.getLastRequestInfo(this.activity));
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
            return true;
        } catch (Exception e) {
            Log.d(AppActivity.TAG, AppActivity.getLastRequestInfo(this.activity), e);
            RuntimeException runtimeException = new RuntimeException(AppActivity.getLastRequestInfo(this.activity), e);
            AppActivity.setLastRequestInfo(this.activity, null);
            Crashlytics.logException(runtimeException);
            return true;
        }
    }

}
