package app.video.edit;

import android.view.View;

import com.dalrivio.pro.VideoEditActivity;

/**
 * Back button that behaves like the system back key.
 */
public final class VideoEditBackClick implements View.OnClickListener {

    public final VideoEditActivity activity;

    public VideoEditBackClick(VideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }

}
