/*
 * Lets page JavaScript schedule and cancel local notifications. Each notification is a broadcast
 * PendingIntent to LocalPushesReceiver, identified by the caller's integer id used as the request
 * code. Scheduling sets an RTC_WAKEUP alarm for now plus the delay in milliseconds. Cancelling
 * rebuilds an intent with the same id and cancels it.
 */
package app.notifications;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.bridge.BaseBridge;

import com.cleverapps.localpushes.LocalPushesReceiver;

import java.util.Calendar;

public class NotificationScheduler extends BaseBridge {
    public static final String logTag = NotificationScheduler.class.getSimpleName();

    public NotificationScheduler(WebView webView, Activity activity) {
        super(webView, activity);
    }

    public final PendingIntent createPendingIntent(String title, String message, int id) {
        Intent intent = new Intent(activity.getApplicationContext(), LocalPushesReceiver.class);

        intent.putExtra("notification_id", id);
        intent.putExtra("title", title);
        intent.putExtra("message", message);

        // FLAG_CANCEL_CURRENT drops any pending intent already made for this id, so scheduling an
        // id again replaces its title, message and alarm target.
        return PendingIntent.getBroadcast(activity, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @JavascriptInterface
    public void cancelNotification(int id) {
        Log.d(logTag, "cancelNotification " + id);
        // Extras play no part in PendingIntent matching, so null title and message still address
        // the notification scheduled under this id.
        PendingIntent pendingIntent = createPendingIntent(null, null, id);
        pendingIntent.cancel();
    }

    @JavascriptInterface
    public String scheduleNotification(String title, String message, int delay, int id) {
        try {
            Log.d(logTag, "scheduleNotification " + id + " interval " + delay);

            PendingIntent pendingIntent = createPendingIntent(title, message, id);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // delay is in milliseconds; for example 60000 fires one minute from now. Being an int,
            // it cannot exceed about 24.8 days.
            calendar.add(Calendar.MILLISECOND, delay);

            AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

            // An empty string tells JavaScript the alarm was set; any other text is the error
            // message.
            return "";
        } catch (Throwable e) {
            Log.e(logTag, "Error schedule notification", e);
            return "Error schedule notification " + e.getMessage();
        }
    }
}
