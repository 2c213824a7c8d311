package c.c;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookActivity;
import com.facebook.FacebookException;

/**
 * Stand-in for the Facebook SDK's dialog: starts FacebookActivity for result; RESULT_OK is success,
 * RESULT_CANCELED cancel, any other code an error.
 */
public abstract class j<R> {
    public final Activity a;
    public final int b;

    protected j(Activity activity, int requestCode) {
        this.a = activity;
        this.b = requestCode;
    }

    public void a(h callbackManager, o<R> callback) {
        callbackManager.a(b, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.a(b(data == null ? new Intent() : data));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.a(new FacebookException("Facebook flow failed with result code " + resultCode));
            }
        });
    }

    protected void c(Intent request) {
        a.startActivityForResult(request.setClass(a, FacebookActivity.class), b);
    }

    protected abstract R b(Intent data);
}
