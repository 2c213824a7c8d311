/*
 * Runnable that onPause posts at several delays. Each run asks the page to pause cc.game only if
 * the activity is still paused, so a resume in between turns the run into a no-op.
 */
package app.host;

public class PauseGameTask implements Runnable {
    public final AppActivity activity;

    public PauseGameTask(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (AppActivity.isPaused(activity)) {
            activity.evaluateJs("if (!cc.game.isPaused()) { console.log('AppActivity pause game'); cc.game.pause();}");
        }
    }
}
