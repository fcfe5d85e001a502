/*
 * Sends a click on the video preview's back control to VideoPreviewActivity.onBackPressed, so the
 * activity's own back handling applies.
 */
package app.recorder;

import android.view.View;

import com.dalrivio.publik.VideoPreviewActivity;

public final class VideoPreviewBackListener implements View.OnClickListener {
    public final VideoPreviewActivity activity;

    public VideoPreviewBackListener(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
