/*
 * Sends the outcome of billing setup to the page through the bridge's WebView. A zero result code
 * reports successful initialization; any other code, or a disconnect, reports failure.
 */
package app.billing;

import android.util.Log;

import c.a.a.a.v;
import c.a.a.a.y;

public class BillingSetupListener implements v {
    public final PaymentsBridge bridge;

    public BillingSetupListener(PaymentsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void a(y billingResult) {
        int resultCode = billingResult.a;
        String message = billingResult.b;
        Log.d(PaymentsBridge.logTag, "onBillingSetupFinished: code=" + resultCode + "; message=" + message);

        if (resultCode == 0) {
            PaymentsBridge.getWebView(bridge).evaluateJavascript("cleverapps.payments.onInitialized(true)", null);
        } else {
            PaymentsBridge.getWebView(bridge).evaluateJavascript("cleverapps.payments.onInitialized(false)", null);
        }
    }

    @Override
    public void a() {
        Log.d(PaymentsBridge.logTag, "onBillingServiceDisconected");
        PaymentsBridge.getWebView(bridge).evaluateJavascript("cleverapps.payments.onInitialized(false)", null);
    }
}
