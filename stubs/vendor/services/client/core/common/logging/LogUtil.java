package vendor.services.client.core.common.logging;

import android.util.Log;

import vendor.services.client.core.binder.internal.ExecutorTask;

/**
 * Stand-in for the vendor services client's logging helpers.
 */
public class LogUtil {
    public static final String TAG = "VendorServices";

    public static void logError(String message, Throwable e) {
        Log.e(TAG, message, e);
    }

    public static void logFailures(ExecutorTask<?> task, String message) {
        task.addFailureListener(e -> logError(message, e));
    }
}
