package c.c;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Facebook SDK's access token tracker: it tracks from when it is made until b().
 */
public abstract class k {
    private static final List<k> trackers = new CopyOnWriteArrayList<>();

    public k() {
        trackers.add(this);
    }

    public abstract void a(b_2 oldAccessToken, b_2 currentAccessToken);

    public void b() {
        trackers.remove(this);
    }

    static void c(b_2 oldAccessToken, b_2 currentAccessToken) {
        for (k tracker : trackers) {
            tracker.a(oldAccessToken, currentAccessToken);
        }
    }
}
