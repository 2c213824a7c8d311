/*
 * Mirror of PauseGameTask: each delayed run from onResume resumes cc.game only if the activity has
 * not been paused again since.
 */
package app.host;

public class ResumeGameTask implements Runnable {
    public final AppActivity activity;

    public ResumeGameTask(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!AppActivity.isPaused(activity)) {
            activity.evaluateJs("if (cc.game.isPaused()) { console.log('AppActivity resume game'); cc.game.resume();}");
        }
    }
}
