package c.c.e;

import android.app.Activity;
import android.content.Intent;

import c.c.j;

/**
 * Stand-in for the Facebook SDK's app request dialog: the answer's "request_id" is the sent request.
 */
public class M extends j<L> {
    public static final int REQUEST_CODE = 64208;

    public M(Activity activity) {
        super(activity, REQUEST_CODE);
    }

    public void a(String message) {
        c(new Intent("request").putExtra("message", message));
    }

    @Override
    protected L b(Intent data) {
        return new L(data.getStringExtra("request_id"));
    }
}
