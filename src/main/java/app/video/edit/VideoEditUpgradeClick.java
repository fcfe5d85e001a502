/*
 * Click listener that starts the pro upgrade flow from the video edit activity, passing the fixed
 * key "video_edit".
 */
package app.video.edit;

import android.view.View;

import com.dalrivio.pro.VideoEditActivity;

public final class VideoEditUpgradeClick implements View.OnClickListener {

    public final VideoEditActivity activity;

    public VideoEditUpgradeClick(VideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startProUpgrade("video_edit");
    }

}
