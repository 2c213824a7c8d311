package c.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for Play Billing's broadcast manager: its receiver b hands the store's
 * PURCHASES_UPDATED broadcasts to the purchases listener a().
 */
public class b_2 {
    public final Context a;
    public final a_2 b = new a_2();
    private final E purchasesListener;

    public b_2(Context context, E purchasesListener) {
        this.a = context;
        this.purchasesListener = purchasesListener;
    }

    public E a() {
        return purchasesListener;
    }

    public class a_2 extends BroadcastReceiver {
        public boolean b;

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            y result = y.a(c.a.a.b.a_2.b(extras, u.TAG), c.a.a.b.a_2.a(extras, u.TAG));
            purchasesListener.a(result, c.a.a.b.a_2.c(extras));
        }
    }
}
