package app.editor.core.ui.activity.toolbox.listeners;

import android.net.Uri;
import android.provider.MediaStore;

import com.alvaza.BaseVirtual;
import com.alvaza.VirtualAudio;
import com.alvaza.listener.ExportListener;
import com.melrilix.videoeditor.main.ui.activity.SaveResultActivity;
import com.melrilix.videoeditor.main.ui.activity.toolbox.ExtractSoundActivity;
import com.melrilix.videoeditor.main.ui.fragment.SaveAudioProgressFragment;

import app.editor.listeners.AudioSaveProgressListener;
import app.model.MediaType2;

/**
 * Follows the export of the extracted sound: a progress dialog while it runs, then the save
 * result screen for the written file.
 */
public final class AudioSaveHost implements ExportListener {
    private static final String TAG_PROGRESS = "SaveAudioProgressFragment";

    public final ExtractSoundActivity activity;
    public final VirtualAudio audio;
    public SaveAudioProgressFragment progressFragment;

    public AudioSaveHost(ExtractSoundActivity activity, VirtualAudio audio) {
        this.activity = activity;
        this.audio = audio;
    }

    @Override
    public void onExportStart() {
        // A fresh dialog for each export; its listener gets this host and the audio being
        // exported.
        progressFragment = SaveAudioProgressFragment.newInstance();
        progressFragment.setOnSaveProgressListener(new AudioSaveProgressListener(this, audio));
        progressFragment.showSafely(activity, TAG_PROGRESS);
    }

    @Override
    public boolean onExporting(int progress, int max) {
        // A max of 0 would divide by zero, so such updates are skipped. Example: 30 of 120 shows
        // 25.0.
        if (progressFragment != null && max > 0) {
            progressFragment.setProgress(progress * 100f / max);
        }
        // Always true, so the export never stops from here.
        return true;
    }

    @Override
    public void onExportEnd(int result, int extra, String info) {
        // Dismissed on every outcome, failures included, before anything else runs.
        if (progressFragment != null) {
            progressFragment.dismissSafely(activity);
            // Cleared so that progress arriving late is ignored.
            progressFragment = null;
        }
        if (result >= BaseVirtual.RESULT_SUCCESS && activity.useMediaStore) {
            // The media library entry was made pending while written; clearing it publishes the file.
            activity.contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
            // In the media library case outputPath holds the content uri of the entry.
            activity.getContentResolver().update(Uri.parse(activity.outputPath), activity.contentValues, null, null);
        }
        // The result screen opens only on success, and only while the activity is not finishing.
        if (result >= BaseVirtual.RESULT_SUCCESS && !activity.isFinishing()) {
            SaveResultActivity.launch(activity, activity.outputPath, MediaType2.AUDIO);
        }
    }
}
