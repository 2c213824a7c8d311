package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Firebase Analytics: one instance per process that logs each call with its values
 * while collection is enabled.
 */
public class FirebaseAnalytics {
    public static final String TAG = "FirebaseAnalytics";

    public static class Param {
        public static final String QUANTITY = "quantity";
        public static final String VALUE = "value";
        public static final String VIRTUAL_CURRENCY_NAME = "virtual_currency_name";
    }

    private static FirebaseAnalytics instance;

    private boolean collectionEnabled = true;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /**
     * Only logs here; Firebase Analytics records and uploads the event.
     */
    public void logEvent(String name, Bundle params) {
        if (collectionEnabled) {
            Log.i(TAG, "logEvent " + name + " " + params);
        }
    }

    /**
     * The activity is ignored here; Firebase uses its class name when screenClass is null.
     */
    public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
        if (collectionEnabled) {
            Log.i(TAG, "setCurrentScreen " + screenName + " " + screenClass);
        }
    }

    public void setUserId(String userId) {
        if (collectionEnabled) {
            Log.i(TAG, "setUserId " + userId);
        }
    }
}
