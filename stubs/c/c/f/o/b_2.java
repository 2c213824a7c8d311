package c.c.f.o;

import android.app.Activity;
import android.content.Intent;

import c.c.j;

/**
 * Stand-in for the Facebook SDK's share dialog: the answer's "post_id" is the shared post.
 */
public class b_2 extends j<a_2> {
    public static final int REQUEST_CODE = 64207;

    public b_2(Activity activity) {
        super(activity, REQUEST_CODE);
    }

    public void a(String link) {
        c(new Intent("share").putExtra("link", link));
    }

    @Override
    protected a_2 b(Intent data) {
        return new a_2(data.getStringExtra("post_id"));
    }
}
