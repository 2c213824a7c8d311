package com.adjust.sdk;

import android.util.Log;

/**
 * Stand-in for the Adjust attribution service: logs each tracked event and each pause and resume;
 * an event tracked before onCreate is dropped with a log line.
 */
public class Adjust {
    public static final String TAG = "Adjust";

    private static AdjustConfig config;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.i(TAG, "onCreate " + config.appToken + " " + config.environment + " " + config.logLevel
                + " delay " + config.delayStart);
    }

    public static void trackEvent(AdjustEvent event) {
        if (config == null) {
            Log.w(TAG, "trackEvent " + event.eventToken + " dropped: Adjust not initialised");
            return;
        }
        Log.i(TAG, "trackEvent " + event.eventToken + " revenue " + event.revenue + " " + event.currency
                + " orderId " + event.orderId);
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }
}
