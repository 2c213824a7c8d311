/*
 * Runnable that evaluates one script in the activity's WebView and discards the result;
 * AppActivity.evaluateJs posts it.
 */
package app.host;

public class EvalScriptTask implements Runnable
{
    public final AppActivity activity;
    public final String script;

    public EvalScriptTask(AppActivity activity, String script) {
        this.activity = activity;
        this.script = script;
    }

    @Override
    public void run()
    {
        // Checked again at run time, because onDestroy may have nulled the WebView between posting
        // and running.
        if (AppActivity.getWebView(activity) != null) {
            AppActivity.getWebView(activity).evaluateJavascript(this.script, null);
        }
    }

}
