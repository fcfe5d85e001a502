package app.ui.event;

import com.melrilix.videoeditor.main.ui.activity.TutorialActivity;

import app.tutorial.loader.TutorialHttpClient;

/**
 * Callback target for TutorialHttpClient.
 * Posts a {@link LoadFailureToast} to the tutorial activity's root view.
 */
public class ActivityHolder implements TutorialHttpClient.Callback<String> {

    public final TutorialActivity activity;

    public ActivityHolder(TutorialActivity activity) {
        this.activity = activity;
    }

    /**
     * Posts to the root view so the toast runs on the UI thread.
     */
    public void notifyReady() {
        activity.getWindow().getDecorView().post(new LoadFailureToast(this));
    }
}
