package c.a.a.a;

/**
 * Stand-in for Play Billing's consume time-out: the consume listener gets the time-out result.
 */
public class h implements Runnable {
    private final C listener;

    public h(u client, C listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(z.l, null);
    }
}
