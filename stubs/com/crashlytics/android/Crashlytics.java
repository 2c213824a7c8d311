package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for Crashlytics crash reporting: a reported throwable is written to the log.
 */
public class Crashlytics {
    public static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logException", throwable);
    }
}
