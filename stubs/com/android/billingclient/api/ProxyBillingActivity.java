package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Stand-in for Play Billing's proxy activity: starts the store's buy intent for result and hands
 * the store's answer (its response code and extras) to the client's result receiver.
 */
public class ProxyBillingActivity extends Activity {
    public static final String TAG = "ProxyBillingActivity";
    public static final int REQUEST_CODE_BUY = 100;

    private ResultReceiver resultReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultReceiver = getIntent().getParcelableExtra("result_receiver");
        // Starts the buy flow on every create, even on recreation with saved state, unlike Play
        // Billing's activity, which starts it only on the first create.
        PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
        try {
            startIntentSenderForResult(buyIntent.getIntentSender(), REQUEST_CODE_BUY, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            c.a.a.b.a_2.c(TAG, "Unable to start the buy intent: " + e);
            resultReceiver.send(6, null);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_BUY) {
            Bundle extras = data == null ? null : data.getExtras();
            resultReceiver.send(c.a.a.b.a_2.b(extras, TAG), extras);
            finish();
        }
    }
}
