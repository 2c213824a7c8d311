package c.d.b.b.j.a;

import android.os.Bundle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Stand-in for AdMob's ad request data: test device ids, content rating and network extras.
 */
public class Nda {
    public final HashSet<String> d = new HashSet<>();
    public final Map<Class<?>, Bundle> networkExtras = new HashMap<>();
    public String contentRating;

    public void b(String rating) {
        contentRating = rating;
    }
}
