package app.video.core.main.ui.activity.toolbox;

import android.view.View;

import com.melrilix.videoeditor.main.ui.activity.toolbox.GIFActivity;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Shows the GIF size panel of the GIF screen and hides the other option panels.
 */
public final class SizeClickListener implements View.OnClickListener {
    public final GIFActivity activity;

    public SizeClickListener(GIFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The size bar's parent is the size panel; showing it and hiding the others keeps one
        // panel on screen.
        View sizePanel = (View) activity.sizeSeekBar.getParent();
        sizePanel.setVisibility(View.VISIBLE);
        activity.setViewVisibility(R.id.axc, false);
        activity.setViewVisibility(R.id.afc, false);
    }
}
