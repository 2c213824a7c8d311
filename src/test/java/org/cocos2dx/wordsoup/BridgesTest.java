/*
 * Gets each page-facing bridge from the Page helper by the name it was registered under, then
 * checks the scripts it sends back and the log lines written under tags such as Adjust, Ads,
 * FirebaseAnalytics and Crashlytics. Host lifecycle steps are driven through page.controller.
 * Tests that replace the default uncaught-exception handler or the AsyncTask default executor put
 * the original back in finally.
 */
package org.cocos2dx.wordsoup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import app.bridge.AdjustPlugin;
import app.bridge.AdsPlugin;
import app.bridge.AnalyticsBridge;
import app.bridge.DeviceBridge;
import app.bridge.IdfaPlugin;
import app.bridge.StorageBridge;
import app.bridge.SystemBridge;
import app.host.AppActivity;
import app.notifications.NotificationScheduler;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The page's calls on the bridges that WordsoupAppActivity registered, and the host's lifecycle.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgesTest {
    /**
     * After a pause, the lifecycle test expects this exact text five times from page.runFor(10).
     */
    static final String PAUSE = "if (!cc.game.isPaused()) { console.log('AppActivity pause game'); cc.game.pause();}";
    static final String RESUME = "if (cc.game.isPaused()) { console.log('AppActivity resume game'); cc.game.resume();}";
    /**
     * The prefix of every ads script the AdMob bridge sends.
     */
    static final String ADS = "sdkbox.PluginSdkboxAds.";

    /**
     * Returns the messages logged under the tag, in the order they were logged.
     */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Builds a main-frame GET request with a gesture, no redirect and no headers, so
     * shouldOverrideUrlLoading has only the URL to decide on.
     */
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    @Test
    public void lifecycleSendsPauseResumeAndBackScripts() {
        Page page = new Page();
        // Running first and then clearing drops the start-up scripts, so only the scripts caused
        // by pause are counted.
        page.runFor(10);
        page.scripts.clear();
        page.controller.pause();
        assertEquals(Collections.nCopies(5, PAUSE), page.runFor(10));
        // Pause also reaches the Adjust bridge, which logs "onPause".
        assertTrue(logs("Adjust").contains("onPause"));

        page.scripts.clear();
        page.controller.resume();
        assertEquals(Collections.nCopies(5, RESUME), page.runFor(10));

        page.scripts.clear();
        page.activity.onBackPressed();
        // The back button becomes a single keyboard back event sent to the game.
        assertEquals(Arrays.asList("cc.eventManager.dispatchEvent(new cc.EventKeyboard(cc.KEY.back, false))"), page.run());

        // The reference is taken before destroy, so the test can check that destroy closed its
        // database.
        StorageBridge storage = page.bridge("LocalStoragePlugin");
        page.controller.pause().stop().destroy();
        assertFalse(storage.database.isOpen());
    }

    @Test
    public void linksOpenOutsideAndCrashesAreReported() {
        List<Throwable> handedOn = new ArrayList<>();
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        // Records what the app's crash handler passes on to the handler that was installed before
        // it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        try {
            Page page = new Page();
            WebViewClient client = page.webView.getWebViewClient();
            // Clearing lastUrl means the next assert can only pass if the client itself loaded the
            // index URL into the WebView, with no activity started.
            ReflectionHelpers.setField(page.webView, "lastUrl", null);
            assertTrue(client.shouldOverrideUrlLoading(page.activity.webView, request(AppActivity.indexUrl)));
            assertEquals(AppActivity.indexUrl, page.webView.getLastLoadedUrl());
            assertNull(shadowOf(page.activity).getNextStartedActivity());

            // Any other URL opens outside the app as an ACTION_VIEW intent.
            assertTrue(client.shouldOverrideUrlLoading(page.activity.webView, request("https://example.com/a")));
            Intent opened = shadowOf(page.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("https://example.com/a", opened.getDataString());

            IllegalStateException crash = new IllegalStateException("crash");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            Throwable reported = ShadowLog.getLogsForTag("Crashlytics").get(0).throwable;
            // The report's message is "uncaughtException" directly followed by the last recorded
            // step, here the overridden URL. Its cause is the crash itself, and the previous
            // handler still receives the crash once.
            assertTrue(reported.getMessage().startsWith("uncaughtExceptionshouldOverrideUrlLoading https://example.com/a"));
            assertSame(crash, reported.getCause());
            assertEquals(Arrays.asList(crash), handedOn);

            // With activity checking on, the market link has no activity to open it. The failure
            // adds a second Crashlytics entry, but it is not passed to the uncaught handler, and
            // the URL is still reported as handled.
            shadowOf(page.activity.getApplication()).checkActivities(true);
            assertTrue(client.shouldOverrideUrlLoading(page.activity.webView, request("market://details?id=b")));
            assertEquals(2, ShadowLog.getLogsForTag("Crashlytics").size());
            assertEquals(Arrays.asList(crash), handedOn);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }

    @Test
    public void storageKeepsOneValuePerKey() throws Exception {
        StorageBridge storage = new Page().bridge("LocalStoragePlugin");
        assertTrue(storage.isInitialized());
        storage.setItem("level", "1");
        storage.setItem("level", "2");
        storage.setItem("name", "a b&c");
        assertEquals("2", storage.getItem("level"));
        assertNull(storage.getItem("missing"));
        // getData comes back URL-encoded and must be decoded before it is parsed as JSON.
        JSONObject data = new JSONObject(URLDecoder.decode(storage.getData(), StandardCharsets.UTF_8));
        assertEquals(2, data.length());
        assertEquals("a b&c", data.getString("name"));
        storage.removeItem("level");
        assertNull(storage.getItem("level"));
        storage.clear();
        assertEquals("{}", URLDecoder.decode(storage.getData(), StandardCharsets.UTF_8));
    }

    @Test
    public void adsLoadShowAndReward() {
        Page page = new Page();
        AdsPlugin ads = page.bridge("AdMobPlugin");
        assertFalse(ads.isAvailable("banner"));
        // Caching a banner sends no script.
        ads.cache("banner");
        assertEquals(Collections.emptyList(), page.run());

        ads.cache("interstitial");
        // Each ads script first sets the available flag and then calls the event, in one string.
        assertEquals(Arrays.asList(ADS + "available['interstitial']=true;" + ADS + "onAdLoaded('interstitial')"), page.run());
        assertTrue(ads.isAvailable("interstitial"));
        page.scripts.clear();
        ads.show("interstitial");
        assertEquals(Arrays.asList(ADS + "available['interstitial']=false;" + ADS + "onAdOpened('interstitial')",
                ADS + "available['interstitial']=false;" + ADS + "onAdClosed('interstitial')"), page.run());
        assertFalse(ads.isAvailable("interstitial"));

        page.scripts.clear();
        ads.cache("rewarded");
        assertEquals(Arrays.asList(ADS + "available['rewarded']=true;" + ADS + "onAdLoaded('rewarded')"), page.run());
        page.scripts.clear();
        // Caching a rewarded ad that is already loaded sends nothing more.
        ads.cache("rewarded");
        assertEquals(Collections.emptyList(), page.run());
        page.controller.pause().resume();
        page.runFor(10);
        page.scripts.clear();
        ads.show("rewarded");
        assertTrue(page.run().contains(ADS + "available['rewarded']=false;" + ADS + "onReward('rewarded', 'reward', 1)"));
        assertEquals(ADS + "available['rewarded']=false;" + ADS + "onAdClosed('rewarded')", page.scripts.get(page.scripts.size() - 1));

        page.scripts.clear();
        // An empty unit id makes the next load fail with ERROR_CODE_INVALID_REQUEST and sets
        // available to false.
        ReflectionHelpers.setField(ads.adStates.get("interstitial"), "unitId", "");
        ads.cache("interstitial");
        assertEquals(Arrays.asList(ADS + "available['interstitial']=false;" + ADS
                + "onAdFailedToLoad('interstitial', 'ERROR_CODE_INVALID_REQUEST')"), page.run());
        page.controller.pause().stop().destroy();
        // The Ads log keeps the order of start-up, the pause and resume above, and the final pause
        // and destroy.
        assertEquals(Arrays.asList("mobile ads initialised", "rewarded video paused", "rewarded video resumed",
                "rewarded video paused", "rewarded video destroyed"), logs("Ads"));
    }

    @Test
    public void adjustTracksEventsAndPurchases() {
        AdjustPlugin adjust = new Page().bridge("AdjustPlugin");
        // An unknown log level name is rejected, while "VERBOSE" is accepted. The logged line also
        // shows a delay of 5.5.
        assertThrows(IllegalArgumentException.class, () -> adjust.init("app-token", "sandbox", "LOUD"));
        adjust.init("app-token", "sandbox", "VERBOSE");
        adjust.logEvent("event-1");
        adjust.logPurchase("event-2", "order-1", 1.5f, "USD");
        // An event without revenue logs null for revenue, currency and order id.
        assertTrue(logs("Adjust").containsAll(Arrays.asList("onCreate app-token sandbox VERBOSE delay 5.5",
                "trackEvent event-1 revenue null null orderId null", "trackEvent event-2 revenue 1.5 USD orderId order-1")));
    }

    @Test
    public void advertisingIdAfterTheLookupEnds() {
        List<Runnable> lookups = new ArrayList<>();
        Executor original = ReflectionHelpers.getStaticField(AsyncTask.class, "sDefaultExecutor");
        // Lookups are queued instead of run, so the id stays "" until the queued lookups are run
        // by hand.
        ReflectionHelpers.setStaticField(AsyncTask.class, "sDefaultExecutor", (Executor) lookups::add);
        try {
            IdfaPlugin idfa = new Page().bridge("AdverstingPlugin");
            assertEquals("", idfa.getIdfa());
            lookups.forEach(Runnable::run);
            // After the lookup finishes, the id is 36 characters long.
            assertEquals(36, idfa.getIdfa().length());
        } finally {
            ReflectionHelpers.setStaticField(AsyncTask.class, "sDefaultExecutor", original);
        }
    }

    @Test
    public void analyticsEventsAndBatch() throws Exception {
        AnalyticsBridge analytics = new Page().bridge("FirebasePlugin");
        // "amount" is logged as "quantity" as a double (2 becomes 2.0). "value" and
        // "virtual_currency_name" are kept, and "other" is dropped.
        analytics.logEvent("level_up", "{\"amount\":2,\"value\":3.5,\"virtual_currency_name\":\"gold\",\"other\":1}");
        String event = logs("FirebaseAnalytics").get(0);
        assertTrue(event, event.startsWith("logEvent level_up Bundle[{") && event.contains("quantity=2.0")
                && event.contains("value=3.5") && event.contains("virtual_currency_name=gold") && !event.contains("other"));

        ShadowLog.reset();
        // Four batch entries give three log lines: "track" logs nothing, and setScreenName passes
        // both screen and scene to setCurrentScreen.
        analytics.sendBatch("[{\"method\":\"setUserID\",\"id\":\"user-1\"},{\"method\":\"track\"},"
                + "{\"method\":\"logEvent\",\"name\":\"start\",\"data\":\"{}\"},"
                + "{\"method\":\"setScreenName\",\"screen\":\"menu\",\"scene\":\"Menu\"}]");
        assertEquals(Arrays.asList("setUserId user-1", "logEvent start Bundle[{}]", "setCurrentScreen menu Menu"),
                logs("FirebaseAnalytics"));
    }

    @Test
    public void deviceNameAndSystem() {
        Page page = new Page();
        DeviceBridge device = page.bridge("DeviceInfoPlugin");
        // The manufacturer is put in front of the model unless the model already starts with it,
        // ignoring case. "Pixel 9" becomes "Google Pixel 9", and "google Pixel 9" stays unchanged.
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("Pixel 9");
        assertEquals("Google Pixel 9", device.getDeviceName());
        ShadowBuild.setModel("google Pixel 9");
        assertEquals("google Pixel 9", device.getDeviceName());

        SystemBridge system = page.bridge("AppActivityPlugin");
        // The language comes from the default locale: FRANCE gives "fr".
        Locale.setDefault(Locale.FRANCE);
        assertEquals("fr", system.getDefaultLanguage());
        assertTrue(system.isAndroid());
    }

    @Test
    public void notificationIsScheduledShownAndCancelled() {
        Page page = new Page();
        NotificationScheduler pushes = page.bridge("LocalPushesPlugin");
        long now = System.currentTimeMillis();
        // An empty return means the notification with id 7 was scheduled 60000 ms ahead. The alarm
        // must fall within one second after now plus that delay.
        assertEquals("", pushes.scheduleNotification("Title", "Message", 60000, 7));
        ShadowAlarmManager alarms = shadowOf(page.activity.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertTrue(alarm.triggerAtTime >= now + 60000 && alarm.triggerAtTime < now + 61000);

        // Firing the alarm and running the page posts notification 7 with the title and message
        // passed in.
        alarms.fireAlarm(alarm);
        page.run();
        Notification notification = shadowOf(page.activity.getSystemService(NotificationManager.class)).getNotification(7);
        assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Message", notification.extras.getString(Notification.EXTRA_TEXT));

        // Cancelling by the same id cancels the alarm's PendingIntent.
        pushes.cancelNotification(7);
        assertTrue(shadowOf(alarm.operation).isCanceled());
    }
}
