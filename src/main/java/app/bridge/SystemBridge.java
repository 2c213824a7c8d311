/*
 * Gives page script the default locale's language code and a platform flag that is always true,
 * and lets it shut the app down.
 */
package app.bridge;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.Locale;

public class SystemBridge extends BaseBridge {
	public static final String TAG = SystemBridge.class.getSimpleName();

	@JavascriptInterface
	public String getDefaultLanguage() {
		final String language = Locale.getDefault().getLanguage();
		Log.d(TAG, "getDefaultLanguage - " + language);
		return language;
	}

	@JavascriptInterface
	public boolean isAndroid() {
		return true;
	}

	@JavascriptInterface
	public void closeApplication() {
		// Finishes this activity and those below it in the task, then ends the process with exit
		// code 0.
		activity.finishAffinity();
		System.exit(0);
	}

	public SystemBridge(WebView webview, Activity activity)
	{
		super(webview, activity);
	}
}
