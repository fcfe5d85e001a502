/*
 * Captures the frame under the playhead for the clip being edited and, if capture succeeds, opens
 * the cutout editor on it. run renders a copy of the activity's media in a throwaway VirtualVideo
 * into a bitmap sized to the clip's on-screen rectangle. It then hands the bitmap, angle and
 * rectangle to the cutout view on the UI thread, starts cutout mode on the player and shows the
 * panel.
 */
package app.editor.listeners;

import android.graphics.Bitmap;
import android.view.View;

import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.publik.utils.Utils;
import com.melrilix.videoeditor.main.ui.activity.toolbox.VideoEditAloneActivity;

public class CutoutLoadTask implements Runnable {
    public final VideoEditAloneActivity activity;

    public CutoutLoadTask(VideoEditAloneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final VirtualVideo virtual = new VirtualVideo();
        final Scene scene = VirtualVideo.createScene();
        // The timeline range and show rect changes below are applied to this copy, not to
        // activity.mediaObject.
        final MediaObject copy = activity.mediaObject.copy();

        copy.setTimelineRange(0, copy.getDuration());
        copy.setShowRectF(null);
        scene.addMedia(copy);
        virtual.addScene(scene);
        // The size is the show rect's width and height times the preview size, for example 0.5 ×
        // 1080 gives 540 px. A result of zero makes createBitmap throw.
        final Bitmap bitmap = Bitmap.createBitmap(
                (int) (activity.mediaObject.getShowRectF().width() * activity.previewView.getWidth()),
                (int) (activity.mediaObject.getShowRectF().height() * activity.previewView.getHeight()),
                Bitmap.Config.ARGB_8888);
        // The playhead is converted to seconds and made relative to the clip start: 5000 ms with a
        // timeline start of 2 s gives 3 s. Positions before the start clamp to 0.
        float time = Math.max(0, Utils.ms2s(activity.getCurrentPosition()) - activity.mediaObject.getTimelineFrom());
        boolean snapshotTaken = virtual.getSnapshot(activity, time, bitmap);
        if (snapshotTaken) {
            // View and player changes are posted to the UI thread, and nothing is shown when the
            // snapshot fails.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.cutoutView.setOriginalDrawable(bitmap, activity.mediaObject.getShowAngle(), activity.mediaObject.getShowRectF(),
                            activity.previewView.getWidth(), activity.previewView.getHeight());
                    activity.cutoutView.setVisibility(View.VISIBLE);
                    activity.player.cutoutBegin();
                    VideoEditAloneActivity.showCutoutPanel(activity, activity.chromaView);
                }
            });
        }
        // Release runs on both outcomes, and the posted runnable touches only the bitmap, not
        // virtual.
        virtual.release();
    }
}
