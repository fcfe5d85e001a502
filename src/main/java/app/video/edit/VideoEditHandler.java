/*
 * Handler callback for the video edit activity that reacts only to message code 23, by pausing
 * playback. It ignores every other code.
 */
package app.video.edit;

import android.os.Handler;
import android.os.Message;

import com.dalrivio.pro.VideoEditActivity;

public final class VideoEditHandler implements Handler.Callback {

    public final VideoEditActivity activity;

    public VideoEditHandler(VideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // message 23 pauses playback
        if (msg.what == 23) {
            activity.pause();
        }

        // Returning false lets the Handler's own handleMessage still run for every message,
        // including code 23.
        return false;
    }

}
