/*
 * Gives page script the Android release string and a device name built from the build constants.
 */
package app.bridge;

import android.app.Activity;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class DeviceBridge extends BaseBridge {
	private static final String TAG = DeviceBridge.class.getSimpleName();
	@JavascriptInterface
    public String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

	@JavascriptInterface
    public String getDeviceName() {

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        // The comparison ignores case: maker Maker with model Maker X1 gives Maker X1, while model
        // X1 gives Maker X1 by joining the two with a space.
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model;
        } else {
			return manufacturer + " " + model;
        }
    }

	public DeviceBridge(WebView webView, Activity activity) {
		super(webView, activity);
	}
}
