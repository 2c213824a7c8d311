/*
 * Hosts a game page in a WebView and connects it to native services. onCreate reads project.json
 * to choose a purchases bridge, creates the other bridge objects, registers each under a
 * JavaScript name, and then loads either the bundled index page or an external URL. Lifecycle
 * callbacks pass pause, resume and destroy on to the WebView and some bridges. They also flip the
 * paused flag, which the delayed PauseGameTask and ResumeGameTask runs read before pausing or
 * resuming cc.game. The static instance must be set before AppConfig reads any asset, because
 * asset reads go through it.
 */
package app.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.bridge.AdjustPlugin;
import app.bridge.AdsPlugin;
import app.bridge.AmazonPaymentsBridge;
import app.bridge.AnalyticsBridge;
import app.bridge.DeviceBridge;
import app.bridge.FacebookBridge;
import app.bridge.IdfaPlugin;
import app.bridge.StorageBridge;
import app.bridge.SystemBridge;
import app.billing.PaymentsBridge;
import app.notifications.NotificationScheduler;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppActivity extends Activity {

    public static final String TAG = AppActivity.class.getSimpleName();
    /**
     * Assigned first thing in onCreate and never cleared. AppConfig.readAssetFile dereferences it,
     * so reading an asset before any onCreate throws a NullPointerException.
     */
    public static AppActivity instance;

    /**
     * Replaced in onCreate by the external URL when project.json defines one. Being static, the
     * replacement lasts for the whole process, and AppWebViewClient compares each navigation
     * against this value to detect a reload.
     */
    public static String indexUrl = "file:///android_asset/index.html";

    /**
     * onCreate sets only one of purchasesPlugin and amazonPurchasesPlugin, based on the "source"
     * key, and the other stays null.
     */
    public PaymentsBridge purchasesPlugin;
    public AmazonPaymentsBridge amazonPurchasesPlugin;
    public StorageBridge localStoragePlugin;
    public FacebookBridge facebookPlugin;
    public AdjustPlugin adjustPlugin;
    public IdfaPlugin advertisingPlugin;
    public AnalyticsBridge firebasePlugin;
    public DeviceBridge deviceInfoPlugin;
    public NotificationScheduler localPushesPlugin;
    public SystemBridge appActivityPlugin;
    public AdsPlugin adMobPlugin;
    public WebView webView;
    public Handler handler;
    /**
     * True from onPause until onResume. The delayed game tasks check it at run time, so a task
     * scheduled before a later lifecycle change does nothing.
     */
    public boolean paused = false;
    /**
     * Text describing the last external navigation. AppWebViewClient writes it, and CrashHandler
     * adds it to a crash report and then clears it.
     */
    public String lastRequestInfo = null;

    public static WebView getWebView(AppActivity activity) {
        return activity.webView;
    }

    public static String getLastRequestInfo(AppActivity activity) {
        return activity.lastRequestInfo;
    }

    public static boolean isPaused(AppActivity activity) {
        return activity.paused;
    }

    /**
     * Returns its argument, so the call can be used inline as a value.
     */
    public static String setLastRequestInfo(AppActivity activity, String info) {
        activity.lastRequestInfo = info;
        return info;
    }

    public abstract int getLayoutId();
    /**
     * The view with this id in getLayoutId's layout is used as the WebView without a null check,
     * so it must exist there.
     */
    public abstract int getWebViewId();

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        Log.d(TAG, "onActivityResult");
        super.onActivityResult(i, i2, intent);
        if (this.facebookPlugin != null) {
            this.facebookPlugin.onActivityResult(i, i2, intent);
        }
    }

    /**
     * Does not finish the activity. It dispatches a back-key event to cc.eventManager in the page,
     * so the game script decides what back does.
     */
    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
        evaluateJs("cc.eventManager.dispatchEvent(new cc.EventKeyboard(cc.KEY.back, false))");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Log.d(TAG, "onCreate");

        // Must come before AppConfig.readProjectJson below, which opens assets through this
        // static.
        AppActivity.instance = this;
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        final Thread.UncaughtExceptionHandler orgUeHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Keeps the previous handler so that CrashHandler can report the crash and then hand it
        // on.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, orgUeHandler));

        this.handler = new Handler(Looper.getMainLooper());

        webView = findViewById(getWebViewId());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new AppWebViewClient(this));
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);

        String projectJson = AppConfig.readProjectJson();
        String source;
        try {
            JSONObject jsonObject = new JSONObject(projectJson);
            // project.json must hold a string "source". A missing key or malformed JSON becomes a
            // RuntimeException, which aborts onCreate.
            source = jsonObject.getString("source");
        } catch (JSONException e) {
            throw new RuntimeException("Error parse source", e);
        }

        Log.d(TAG, "source " + source);

        // Only the exact value "amazon" selects the Amazon bridge; any other value, including an
        // empty one, selects PaymentsBridge. Both are registered as "PurchasesPlugin", so the page
        // uses one name either way.
        if ("amazon".equals(source)) {
            this.amazonPurchasesPlugin = new AmazonPaymentsBridge(webView, this);
            webView.addJavascriptInterface(this.amazonPurchasesPlugin, "PurchasesPlugin");
        } else {
            this.purchasesPlugin = new PaymentsBridge(webView, this);
            webView.addJavascriptInterface(this.purchasesPlugin, "PurchasesPlugin");
        }

        this.localStoragePlugin = new StorageBridge(webView, this);
        this.facebookPlugin = new FacebookBridge(webView, this);
        this.adjustPlugin = new AdjustPlugin(webView, this);
        this.advertisingPlugin = new IdfaPlugin(webView, this);
        this.firebasePlugin = new AnalyticsBridge(webView, this);
        this.deviceInfoPlugin = new DeviceBridge(webView, this);
        this.localPushesPlugin = new NotificationScheduler(webView, this);
        this.appActivityPlugin = new SystemBridge(webView, this);
        this.adMobPlugin = new AdsPlugin(webView, this);


        // Each second argument is the global name page script uses for that bridge, so changing a
        // name changes what the page must call.
        webView.addJavascriptInterface(this.localStoragePlugin, "LocalStoragePlugin");
        webView.addJavascriptInterface(this.facebookPlugin, "FacebookPlugin");
        webView.addJavascriptInterface(this.adjustPlugin, "AdjustPlugin");
        webView.addJavascriptInterface(this.advertisingPlugin, "AdverstingPlugin");
        webView.addJavascriptInterface(this.firebasePlugin, "FirebasePlugin");
        webView.addJavascriptInterface(this.deviceInfoPlugin, "DeviceInfoPlugin");
        webView.addJavascriptInterface(this.localPushesPlugin, "LocalPushesPlugin");
        webView.addJavascriptInterface(this.appActivityPlugin, "AppActivityPlugin");
        webView.addJavascriptInterface(this.adMobPlugin, "AdMobPlugin");

        // getExternalIndexUrl reads project.json a second time. When it returns a URL, that URL
        // becomes the start page and the cache is consulted before the network.
        String externalIndexUrl = AppConfig.getExternalIndexUrl();
        if (externalIndexUrl != null) {
            AppActivity.indexUrl = externalIndexUrl;
            webSettings.setAppCacheEnabled(true);
            webSettings.setAppCachePath(getBaseContext().getCacheDir().getPath());
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            Log.d(TAG, "indexHtml " + AppActivity.indexUrl);
        }

        // All interfaces are added before this first load, so the initial page already sees them.
        webView.loadUrl(AppActivity.indexUrl);

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");

        if (this.localStoragePlugin != null) {
            this.localStoragePlugin.close();
            this.localStoragePlugin = null;
        }

        if (this.facebookPlugin != null) {
            this.facebookPlugin.close();
            this.facebookPlugin = null;
        }

        if (webView != null) {
            webView.destroy();
            webView = null;
        }

        if (this.adMobPlugin != null) {
            this.adMobPlugin.destroyRewardedVideo();
            this.adMobPlugin = null;
        }

        super.onDestroy();
    }

    /**
     * Pauses ads, tracking and the WebView, then marks the activity paused. Pause tasks are
     * scheduled at several delays because each run acts only while still paused, and the script
     * skips the call if cc.game is already paused.
     */
    @Override
    public void onPause() {
        Log.d(TAG, "onPause");

        adMobPlugin.pauseRewardedVideo();
        this.adjustPlugin.pauseTracking();

        webView.onPause();
        super.onPause();
        this.paused = true;

        if (webView != null) {
            // Repeat the pause check after 1, 2, 3, 5 and 10 seconds
            for (Integer item : Arrays.asList(1, 2, 3, 5, 10)) {
                // The long literal makes the product long milliseconds; for example, an item of 5
                // gives a delay of 5000.
                webView.postDelayed(new PauseGameTask(this), item * 1000L);
            }
        }
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");

        super.onResume();
        webView.onResume();
        this.adjustPlugin.resumeTracking();
        adMobPlugin.resumeRewardedVideo();
        // Cleared after the WebView and bridges resume. Pause tasks still queued from onPause then
        // see false and do nothing.
        this.paused = false;

        if (webView != null) {
            // Repeat the resume check after 1, 2, 3, 5 and 10 seconds
            for (Integer item : Arrays.asList(1, 2, 3, 5, 10)) {
                webView.postDelayed(new ResumeGameTask(this), item * 1000L);
            }
        }
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart");

        super.onStart();
        // Paired with pauseTimers in onStop, so JavaScript timers stop while the activity is not
        // visible.
        webView.resumeTimers();
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop");

        super.onStop();
        webView.pauseTimers();
    }

    /**
     * Can be called from any thread: the script is posted to the WebView and runs later. After
     * onDestroy has nulled webView, the call does nothing.
     */
    public void evaluateJs(String script) {
        if (webView == null) {
            return;
        }
        webView.post(new EvalScriptTask(this, script));
    }

    /**
     * Runs the task on the main looper. The handler is created in onCreate, so calling this
     * earlier throws a NullPointerException.
     */
    public void postToMainThread(Runnable task) {
        this.handler.post(task);
    }
}
