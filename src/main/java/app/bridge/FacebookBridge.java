/*
 * Sends the page's Facebook login, share and app-request calls to three objects built in the
 * constructor, and starts each call on the activity through runOnActivity. All three objects share
 * the one callbackManager, so their results come back only when the host passes its activity
 * results through onActivityResult. Callbacks that hold this bridge then call the notify helpers,
 * which run cleverapps.facebook functions in the page.
 */
package app.bridge;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import c.c.e.M;
import c.c.f.c.c_2;
import c.c.h;

import java.util.Arrays;

/**
 * Facebook login, share and app requests for the page; every answer goes back as a script call on
 * cleverapps.facebook.
 */
public class FacebookBridge extends BaseBridge {
    public static final String TAG = FacebookBridge.class.getSimpleName();

    /**
     * Shared by all three objects. It is set in the field initialiser, so it already exists when
     * the constructor body passes it to them.
     */
    public final h callbackManager = new h();
    public final c_2 loginManager;
    public final c.c.f.o.b_2 shareDialog;
    public final M requestDialog;
    public final AccessTokenChangeTracker tokenTracker;

    public FacebookBridge(WebView webView, Activity activity) {
        super(webView, activity);

        loginManager = new c_2(activity);
        loginManager.a(callbackManager, new LoginStatusCallback(this));
        shareDialog = new c.c.f.o.b_2(activity);
        shareDialog.a(callbackManager, new PostIdCallback(this));
        requestDialog = new M(activity);
        requestDialog.a(callbackManager, new ResultCallback(this));
        tokenTracker = new AccessTokenChangeTracker(this);
    }

    @JavascriptInterface
    public void login() {
        Log.d(TAG, "login");
        // The only permission asked for is "public_profile".
        runOnActivity(() -> loginManager.a(Arrays.asList("public_profile")));
    }

    @JavascriptInterface
    public void share(String link) {
        Log.d(TAG, "share " + link);
        runOnActivity(() -> shareDialog.a(link));
    }

    @JavascriptInterface
    public void sendRequest(String message) {
        Log.d(TAG, "sendRequest " + message);
        runOnActivity(() -> requestDialog.a(message));
    }

    /**
     * FacebookTest expects 0 after an OK result, 2 after a cancel and 1 after any other result
     * code.
     */
    public void notifyResult(int code) {
        runScript("cleverapps.facebook.onLogin(" + code + ")");
    }

    public static void notifyLoginStatus(FacebookBridge bridge, boolean connected, String status) {
        // The status text goes through urlEncode before it is placed between single quotes in the
        // script.
        bridge.runScript("cleverapps.facebook.onLoginStatus(" + connected + ", '" + bridge.urlEncode(status) + "')");
    }

    public static void notifyPostSuccess(FacebookBridge bridge, String json) {
        bridge.runScript("cleverapps.facebook.onPostSuccess('" + bridge.urlEncode(json) + "')");
    }

    public static void notifyPostCancel(FacebookBridge bridge) {
        bridge.runScript("cleverapps.facebook.onPostCancel()");
    }

    public static void notifyPostError(FacebookBridge bridge, String error) {
        bridge.runScript("cleverapps.facebook.onPostError('" + bridge.urlEncode(error) + "')");
    }

    /**
     * The host activity's onActivityResult must call this. Without it, no login, share or request
     * callback ever runs.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.a(requestCode, resultCode, data);
    }

    public void close() {
        tokenTracker.b();
    }
}
