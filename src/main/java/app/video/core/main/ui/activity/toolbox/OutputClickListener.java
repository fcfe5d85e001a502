package app.video.core.main.ui.activity.toolbox;

import android.view.View;

import com.melrilix.videoeditor.main.ui.activity.toolbox.GIFActivity;

/**
 * The header's output button exports the GIF.
 */
public final class OutputClickListener implements View.OnClickListener {
    public final GIFActivity activity;

    public OutputClickListener(GIFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The screen runs the export; the result comes back through its export callback.
        activity.onExportVideo();
    }
}
