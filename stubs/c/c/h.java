package c.c;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook SDK's callback manager: hands an activity result to the flow that was
 * registered for its request code.
 */
public class h {
    public interface a_2 {
        void a(int resultCode, Intent data);
    }

    private final Map<Integer, a_2> callbacks = new HashMap<>();

    public void a(int requestCode, a_2 callback) {
        callbacks.put(requestCode, callback);
    }

    public boolean a(int requestCode, int resultCode, Intent data) {
        a_2 callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        callback.a(resultCode, data);
        return true;
    }
}
