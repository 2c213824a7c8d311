/*
 * Default uncaught-exception handler installed by AppActivity.onCreate. It sends the crash to
 * Crashlytics, tagged with the last external navigation if there is one, and then passes it to the
 * previous handler or exits the process.
 */
package app.host;

import com.crashlytics.android.Crashlytics;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final AppActivity activity;
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(AppActivity activity, Thread.UncaughtExceptionHandler defaultHandler) {
        this.activity = activity;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        // No separator is added, so stored info "shouldOverrideUrlLoading x" gives
        // "uncaughtExceptionshouldOverrideUrlLoading x".
        String message = AppActivity.getLastRequestInfo(this.activity) != null ? "uncaughtException" + AppActivity.getLastRequestInfo(this.activity) : "uncaughtException";
        AppActivity.setLastRequestInfo(this.activity, null);
        Crashlytics.logException(new RuntimeException(message, exception));
        // Passing the crash on keeps the platform's normal crash handling. With no earlier
        // handler, the process exits with status 1.
        if (this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, exception);
        } else {
            System.exit(1);
        }
    }

}
