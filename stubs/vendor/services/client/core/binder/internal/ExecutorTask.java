package vendor.services.client.core.binder.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

/**
 * Stand-in for the vendor services client's task: runs a Runnable on an executor and hands its
 * failure to the listeners added, also to those added after it failed.
 */
public class ExecutorTask<T> {
    private final List<Consumer<Throwable>> failureListeners = new ArrayList<>();
    private Throwable failure;

    public ExecutorTask(Object work, Executor executor) {
        executor.execute(() -> {
            try {
                ((Runnable) work).run();
            } catch (Throwable e) {
                fail(e);
            }
        });
    }

    private synchronized void fail(Throwable e) {
        failure = e;
        for (Consumer<Throwable> listener : failureListeners) {
            listener.accept(e);
        }
    }

    public synchronized void addFailureListener(Consumer<Throwable> listener) {
        failureListeners.add(listener);
        if (failure != null) {
            listener.accept(failure);
        }
    }
}
