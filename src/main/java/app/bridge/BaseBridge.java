/*
 * Base for the WebView bridges, holding the WebView and the host activity. Script evaluation and
 * posted work both go through the activity, which must be an AppActivity or the cast fails.
 */
package app.bridge;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebView;

import app.host.AppActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class BaseBridge {
	public static final String TAG = BaseBridge.class.getSimpleName();

	public final WebView webView;
	public final Activity activity;

	public BaseBridge(WebView webView, Activity activity) {
		this.webView = webView;
		this.activity = activity;
	}

	public void runOnActivity(Runnable runnable) {
		AppActivity activity = (AppActivity)this.activity;
		activity.postToMainThread(runnable);
	}

	public void runScript(final String script) {
		AppActivity activity = (AppActivity)this.activity;
		activity.evaluateJs(script);
	}

	/**
	 * Form-encodes the text as UTF-8, so a b'c becomes a+b%27c; on UnsupportedEncodingException it
	 * returns the input unchanged.
	 */
	public String urlEncode(String s){
	    try {
	        return URLEncoder.encode(s, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
	        Log.d(TAG, "encode error", e);
        }
        return s;
    }
}
