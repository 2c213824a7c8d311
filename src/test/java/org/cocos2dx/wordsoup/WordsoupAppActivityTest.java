/*
 * Starts the activity through its lifecycle under Robolectric and checks what its start leaves
 * behind: the ten bridge names on the WebView, two of them by their classes and eight only by
 * being present, the loaded page and the process-wide crash handler, then checks that teardown
 * destroys the WebView.
 */
package org.cocos2dx.wordsoup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import app.billing.PaymentsBridge;
import app.bridge.FacebookBridge;
import app.host.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start: the host creates, starts and resumes WordsoupAppActivity, which registers the ten
 * bridges and loads index.html.
 */
@RunWith(RobolectricTestRunner.class)
public class WordsoupAppActivityTest {
    @Test
    public void startsWithTenBridgesAndIndexPage() {
        // The lifecycle steps are called one by one rather than through setup(), so postCreate and
        // visible, which setup() would add, never run here.
        ActivityController<WordsoupAppActivity> controller =
                Robolectric.buildActivity(WordsoupAppActivity.class).create().start().resume();
        WordsoupAppActivity activity = controller.get();
        WebView webView = activity.findViewById(R.id.webview);
        ShadowWebView shadowWebView = shadowOf(webView);

        assertTrue(shadowWebView.getJavascriptInterface("PurchasesPlugin") instanceof PaymentsBridge);
        assertTrue(shadowWebView.getJavascriptInterface("FacebookPlugin") instanceof FacebookBridge);
        // Each name must match the registered one exactly, spelling included, because
        // getJavascriptInterface looks names up as given; these eight are checked only for being
        // non-null.
        String[] names = {"LocalStoragePlugin", "AdjustPlugin", "AdverstingPlugin", "FirebasePlugin",
                "DeviceInfoPlugin", "LocalPushesPlugin", "AppActivityPlugin", "AdMobPlugin"};
        for (String name : names) {
            assertTrue(name, shadowWebView.getJavascriptInterface(name) != null);
        }
        assertEquals("file:///android_asset/index.html", shadowWebView.getLastLoadedUrl());
        // The default uncaught exception handler is a JVM-wide setting, so it stays set after this
        // test and can be seen by later tests in the same process.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

        // shadowWebView was taken before teardown and still points at the same view, so
        // wasDestroyCalled reports whether destroy() reached that WebView.
        controller.pause().stop().destroy();
        assertTrue(shadowWebView.wasDestroyCalled());
    }
}
