/*
 * Starts each FacebookBridge flow, checks that the Facebook screen was started for a result, then
 * feeds a result back through the activity and collects the scripts the bridge sends. The answer
 * helper clears the scripts between the call and the result, so each assertion sees only the
 * scripts caused by the result.
 */
package org.cocos2dx.wordsoup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.bridge.FacebookBridge;

import com.facebook.FacebookActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * FacebookPlugin: each flow starts the Facebook screen for result; the answer comes back through
 * the activity's onActivityResult.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    final Page page;
    final FacebookBridge bridge;

    public FacebookTest() {
        // Called once more in the middle of the token test, before close.
        c.c.b_2.a(null);
        page = new Page();
        bridge = page.bridge("FacebookPlugin");
    }

    /** Runs the page's call, answers the screen it started, and returns the scripts sent back. */
    List<String> answer(Runnable call, int resultCode, Intent data) {
        call.run();
        // The bridge starts its dialogs through runOnActivity, so the page must run before the
        // started screen can be read.
        page.run();
        Intent started = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        assertEquals(FacebookActivity.class.getName(), started.getComponent().getClassName());
        page.scripts.clear();
        shadowOf(page.activity).receiveResult(started, resultCode, data);
        // Returns a copy, because page.scripts is cleared and refilled by later calls.
        return new ArrayList<>(page.run());
    }

    /**
     * Builds the result extras for a login as the given user id.
     */
    static Intent user(String id) {
        return new Intent().putExtra("user_id", id);
    }

    @Test
    public void loginShareAndAppRequest() {
        // An OK login sends the login status first and then onLogin(0).
        assertEquals(Arrays.asList("cleverapps.facebook.onLoginStatus(true, 'success')", "cleverapps.facebook.onLogin(0)"),
                answer(bridge::login, Activity.RESULT_OK, user("user-1")));
        List<String> shared = answer(() -> bridge.share("https://example.com/game"), Activity.RESULT_OK,
                new Intent().putExtra("post_id", "post-1"));
        // A successful share sends the post id as JSON, here {"postId":"post-1"}.
        assertEquals("{\"postId\":\"post-1\"}", Page.argument(shared.get(0)));
        // An OK app request sends no script.
        assertEquals(Collections.emptyList(), answer(() -> bridge.sendRequest("Play with me"), Activity.RESULT_OK,
                new Intent().putExtra("request_id", "request-1")));
    }

    @Test
    public void cancelsAndErrors() {
        assertEquals(Arrays.asList("cleverapps.facebook.onLogin(2)"), answer(bridge::login, Activity.RESULT_CANCELED, null));
        // Result code 5 counts as neither OK nor cancelled, so login reports 1.
        assertEquals(Arrays.asList("cleverapps.facebook.onLogin(1)"), answer(bridge::login, 5, null));
        assertEquals(Arrays.asList("cleverapps.facebook.onPostCancel()"),
                answer(() -> bridge.share("link"), Activity.RESULT_CANCELED, null));
        String error = answer(() -> bridge.share("link"), 5, null).get(0);
        // A failed share sends the exception's text, which starts with its class name.
        assertTrue(error, Page.argument(error).startsWith("com.facebook.FacebookException"));
    }

    @Test
    public void loginStatusOnlyForAFirstValidTokenWhileTracking() {
        List<String> loginOnly = Arrays.asList("cleverapps.facebook.onLogin(0)");
        // A login whose result carries "expires" 1L sends no onLoginStatus, nor does the next
        // login as user-2 or one after close. Only onLogin(0) arrives each time.
        assertEquals(loginOnly, answer(bridge::login, Activity.RESULT_OK, user("user-1").putExtra("expires", 1L)));
        assertEquals(loginOnly, answer(bridge::login, Activity.RESULT_OK, user("user-2")));
        c.c.b_2.a(null);
        bridge.close();
        assertEquals(loginOnly, answer(bridge::login, Activity.RESULT_OK, user("user-3")));
    }
}
