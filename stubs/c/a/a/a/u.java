package c.a.a.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.android.billingclient.api.BillingService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONException;

/**
 * Stand-in for Play Billing's client. It talks to the store's BillingService once its connection a_2
 * is bound; requests run on a background executor and are cancelled after their time-out; answers
 * to listeners are posted on the main looper.
 */
public class u extends c_2 {
    public static final String TAG = "BillingClient";

    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a;
    public final String b = "2.0.0";
    public final b_2 d;
    public final Context e;
    public final int f;
    public final int g;
    public a_2 i;
    public boolean j;
    public boolean k;
    public boolean l;
    public boolean m;
    public final boolean o;
    public final ResultReceiver q;

    BillingService service;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public u(Context context, int childDirected, int underAgeOfConsent, boolean enablePendingPurchases, E listener) {
        this.e = context.getApplicationContext();
        this.f = childDirected;
        this.g = underAgeOfConsent;
        this.o = enablePendingPurchases;
        this.d = new b_2(e, listener);
        this.q = new ResultReceiver(mainHandler) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                y result = y.a(resultCode, c.a.a.b.a_2.a(resultData, TAG));
                d.a().a(result, c.a.a.b.a_2.c(resultData));
            }
        };
    }

    @Override
    public boolean a() {
        return a == 2 && service != null;
    }

    @Override
    public void a(G params, H listener) {
        if (!a()) {
            listener.a(z.k, null);
            return;
        }
        if (TextUtils.isEmpty(params.a)) {
            listener.a(z.e, null);
            return;
        }
        Future<Void> future = a(() -> {
            // Play Billing splits the skus into batches of at most 20 per getSkuDetails call and
            // joins their details; this stub sends the whole list in one call.
            Bundle answer = service.getSkuDetails(e.getPackageName(), params.a, new ArrayList<>(params.b));
            int code = c.a.a.b.a_2.b(answer, TAG);
            y result = y.a(code, c.a.a.b.a_2.a(answer, TAG));
            List<F> details = null;
            if (code == 0) {
                details = new ArrayList<>();
                try {
                    for (String json : answer.getStringArrayList("DETAILS_LIST")) {
                        details.add(new F(json));
                    }
                } catch (JSONException | NullPointerException ex) {
                    c.a.a.b.a_2.c(TAG, "Got an exception trying to decode the sku details: " + ex);
                    result = z.g;
                    details = null;
                }
            }
            y finalResult = result;
            List<F> finalDetails = details;
            mainHandler.post(() -> listener.a(finalResult, finalDetails));
            return null;
        }, 30000L, () -> listener.a(z.l, null));
        if (future == null) {
            listener.a(b(), null);
        }
    }

    /**
     * Runs the request in the background; when it is still running after the time-out it is
     * cancelled and onTimeout runs on the main looper. Null when the request can't be queued.
     */
    public <T> Future<T> a(Callable<T> request, long timeout, Runnable onTimeout) {
        try {
            Future<T> future = executor.submit(request);
            mainHandler.postDelayed(() -> {
                if (!future.isDone()) {
                    future.cancel(true);
                    c.a.a.b.a_2.c(TAG, "Async task is taking too long, cancel it!");
                    if (onTimeout != null) {
                        onTimeout.run();
                    }
                }
            }, timeout);
            return future;
        } catch (RejectedExecutionException ex) {
            c.a.a.b.a_2.c(TAG, "Async task can't be queued: " + ex);
            return null;
        }
    }

    public void a(y result) {
        mainHandler.post(() -> d.a().a(result, null));
    }

    public y b() {
        return a == 0 || a == 3 ? z.k : z.g;
    }

    /**
     * The connection to the store's billing service; it reports to the setup listener on the given
     * handler, or on the main looper.
     */
    public class a_2 implements ServiceConnection {
        private final v listener;
        private final Handler handler;

        public a_2(v listener, Handler handler) {
            this.listener = listener;
            this.handler = handler != null ? handler : mainHandler;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            c.a.a.b.a_2.b(TAG, "Billing service connected.");
            service = BillingService.Stub.asInterface(binder);
            a = service != null ? 2 : 0;
            // the store's billing service supports subscriptions, their update and extra params
            j = k = l = m = service != null;
            y result = service != null ? z.j : z.b;
            handler.post(() -> listener.a(result));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            c.a.a.b.a_2.c(TAG, "Billing service disconnected.");
            service = null;
            a = 0;
            handler.post(listener::a);
        }
    }
}
