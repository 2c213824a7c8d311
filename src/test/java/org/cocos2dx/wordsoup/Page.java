package org.cocos2dx.wordsoup;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the page: starts WordsoupAppActivity as its host does, and keeps every script that the
 * bridges send back to the WebView.
 */
class Page {
    /**
     * setup() drives the full lifecycle through resume and visible, so bridges are registered and
     * the page is loaded before any test step runs.
     */
    final ActivityController<WordsoupAppActivity> controller =
            Robolectric.buildActivity(WordsoupAppActivity.class).setup();
    final WordsoupAppActivity activity = controller.get();
    final ShadowWebView webView = shadowOf(activity.webView);
    /**
     * Keeps every evaluated script in order. await removes the one it returns, so a later await
     * needs a fresh script.
     */
    final List<String> scripts = new ArrayList<>();

    @SuppressWarnings("unchecked")
    <T> T bridge(String name) {
        // The cast is unchecked, so a wrong type fails only where the caller uses the result.
        return (T) webView.getJavascriptInterface(name);
    }

    /** Runs the main looper's due tasks one at a time and returns all scripts evaluated so far. */
    List<String> run() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The shadow keeps only the last evaluated script. Each script is therefore taken before
        // the next task runs, or earlier ones would be overwritten and lost.
        takeScript();
        // Only tasks already due run here; delayed tasks wait for runFor.
        while (!looper.isIdle()) {
            looper.runOneTask();
            takeScript();
        }
        return scripts;
    }

    /** Lets the given seconds pass in steps of 100 ms and returns all scripts evaluated so far. */
    List<String> runFor(int seconds) {
        // Each second is 10 steps, so 3 seconds is 30 steps. Of several scripts evaluated within
        // one 100 ms step, only the last is kept.
        for (int step = 0; step < seconds * 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            takeScript();
        }
        return scripts;
    }

    private void takeScript() {
        String script = webView.getLastEvaluatedJavascript();
        if (script != null) {
            scripts.add(script);
            // Clearing it stops the same evaluation being collected twice, while a later identical
            // script still counts as new. The field name must match ShadowWebView's field.
            ReflectionHelpers.setField(webView, "lastEvaluatedJavascript", null);
        }
    }

    /** Waits for background work until a script that starts with prefix arrives. */
    String await(String prefix) throws InterruptedException {
        // 500 rounds of 10 ms give background work about 5 s, plus looper time, before failing.
        for (int i = 0; i < 500; i++) {
            for (String script : run()) {
                if (script.startsWith(prefix)) {
                    scripts.remove(script);
                    return script;
                }
            }
            // Gives executor threads time to finish and post their answers to the main looper.
            Thread.sleep(10);
        }
        throw new AssertionError("no script " + prefix + " in " + scripts);
    }

    /** The URL-decoded string argument of a script call. */
    static String argument(String script) {
        // "cb('a%20b')" gives "a%20b", decoded to "a b". A script without "')" throws.
        String argument = script.substring(script.indexOf("('") + 2, script.lastIndexOf("')"));
        return URLDecoder.decode(argument, StandardCharsets.UTF_8);
    }
}
