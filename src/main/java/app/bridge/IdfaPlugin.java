/*
 * Fetches the device's advertising ID once, on a background thread started by the constructor, and
 * lets page scripts read it through getIdfa.
 */
package app.bridge;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class IdfaPlugin extends BaseBridge {
    public static final String logTag = IdfaPlugin.class.getSimpleName();
    public String idfa = "";
    public IdfaPlugin(WebView webView, Activity activity) {
        super(webView, activity);
        // getAdvertisingIdInfo may block and must not run on the main thread, so it goes through
        // AsyncTask.execute.
        AsyncTask.execute(() -> {
            AdvertisingIdClient.Info info = null;
            try {
                info = AdvertisingIdClient.getAdvertisingIdInfo(this.activity);
                idfa = (info != null) ? info.getId() : null;
                Log.d(logTag, "receive idfa "+idfa);
            } catch (IOException | GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException err) {
                Log.e(logTag, "error get idfa", err);
            }
        });
    }

    @JavascriptInterface
    public String getIdfa() {
        // Returns "" until the fetch finishes and still "" if it fails; a null Info makes it null.
        return idfa;
    }
}
