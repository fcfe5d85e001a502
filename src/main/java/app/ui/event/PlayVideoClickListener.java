package app.ui.event;

import android.view.View;

import com.dalrivio.api.BaseSdkEntry;
import com.melrilix.videoeditor.main.ui.activity.SaveResultActivity;

/**
 * Plays the saved output file of the Save Result screen through {@link BaseSdkEntry}.
 */
public final class PlayVideoClickListener implements View.OnClickListener {

    private final SaveResultActivity activity;

    public PlayVideoClickListener(SaveResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Plays the activity's output path; its value at click time is used.
        BaseSdkEntry.playVideo(activity, activity.outputPath);
    }
}
