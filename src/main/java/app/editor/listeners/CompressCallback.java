/*
 * Drives the progress display of the compress screen from the compression callbacks:
 * onCompressStart shows a progress fragment tagged "SaveProgressFragment" and renders its cover
 * off the main thread, onProgress feeds it a percentage, and onCompressComplete or onCompressError
 * dismiss it and any progressDialog. The two UI fields are shared state that start fills and both
 * end callbacks clear, so a repeated start while a fragment exists adds no second one. Only
 * completion goes on to open the result screen for the output path.
 */
package app.editor.listeners;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.view.WindowManager;

import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.lite.api.ICompressVideoCallback;
import com.melrilix.videoeditor.main.ui.activity.SaveResultActivity;
import com.melrilix.videoeditor.main.ui.activity.toolbox.VideoCompressActivity;
import com.melrilix.videoeditor.main.ui.fragment.SaveVideoProgressFragment;

import app.model.MediaType2;
import app.util3.DialogDismisser;

public class CompressCallback implements ICompressVideoCallback {

    public final VideoCompressActivity activity;

    public SaveVideoProgressFragment progressFragment;
    public Dialog                    progressDialog;

    public CompressCallback(VideoCompressActivity videoCompressActivity) {
        activity = videoCompressActivity;
    }

    @Override
    public void onCompressComplete(String path) {
        if (progressFragment != null) {
            // Dismissed by its tag, then the field is nulled so a cover task that finishes later
            // skips setCover.
            DialogDismisser.dismissDialog(activity, "SaveProgressFragment");
            progressFragment = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        SaveResultActivity.launch(activity, path, MediaType2.VIDEO);
    }

    @Override
    public void onCompressError(String message) {
        if (progressFragment != null) {
            DialogDismisser.dismissDialog(activity, "SaveProgressFragment");
            progressFragment = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onCompressStart() {
        if (progressFragment == null) {
            progressFragment = SaveVideoProgressFragment.newInstance();
            progressFragment.setOnSaveProgressListener(new CompressProgressListener(this));
            progressFragment.showSafely(activity, "SaveProgressFragment");
            // In the background, builds a one-scene clip from a copy of the activity's media with
            // time range 0 to 10, then snapshots it at 0.2 into a bitmap sized by fixZoomTarget
            // from the preview's video size and max dimension.
            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void[] objects) {
                    VirtualVideo virtualVideo = new VirtualVideo();
                    Scene s = VirtualVideo.createScene();
                    MediaObject media = activity.media.copy();
                    media.setTimeRange(0, 10);
                    s.addMedia(media);
                    virtualVideo.addScene(s);
                    final Rect rect = new Rect();
                    MiscUtils.fixZoomTarget(
                            activity.videoView.getVideoWidth(), activity.videoView.getVideoHeight(), rect, activity.videoView.getPreviewMaxWH());
                    Bitmap bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
                    virtualVideo.getSnapshot(activity, 0.2f, bitmap);
                    return bitmap;
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    // Null when compression has already ended before the snapshot was ready.
                    if (progressFragment != null) {
                        progressFragment.setCover(bitmap);
                    }
                }
            }.execute();
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onProgress(int position, int duration) {
        if(progressFragment!=null) {
            // The percentage comes from a float ratio: 250 of 1000 gives 0.25 * 100 = 25.0. The
            // 1.0f factor keeps integer division from giving 0 for every position below duration.
            progressFragment.setProgress(position * 1.0f / duration * 100f);
        }
    }
}
