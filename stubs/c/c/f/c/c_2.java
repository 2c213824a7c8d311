package c.c.f.c;

import android.app.Activity;
import android.content.Intent;

import c.c.b_2;
import c.c.j;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's login manager: a successful login makes the user id in the answer
 * the current access token (valid for 60 days unless the answer gives "expires").
 */
public class c_2 extends j<c_2.a_2> {
    public static final int REQUEST_CODE = 64206;
    public static final long TOKEN_LIFETIME = 60L * 24 * 60 * 60 * 1000;

    public static class a_2 {
        public final b_2 a;

        public a_2(b_2 accessToken) {
            this.a = accessToken;
        }
    }

    public c_2(Activity activity) {
        super(activity, REQUEST_CODE);
    }

    public void a(Collection<String> permissions) {
        c(new Intent("login").putStringArrayListExtra("permissions", new ArrayList<>(permissions)));
    }

    @Override
    protected a_2 b(Intent data) {
        long expires = data.getLongExtra("expires", System.currentTimeMillis() + TOKEN_LIFETIME);
        b_2 token = new b_2(data.getStringExtra("user_id"), expires);
        b_2.a(token);
        return new a_2(token);
    }
}
