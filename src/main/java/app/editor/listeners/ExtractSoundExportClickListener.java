/*
 * Handles the export tap on the extract-sound screen. It sends a tracking event, pauses playback,
 * reads media info for the current music file, and starts export only when that file has an audio
 * track; otherwise it shows a warning toast.
 */
package app.editor.listeners;

import android.view.View;

import com.alvaza.Music;
import com.alvaza.VirtualVideo;
import com.alvaza.models.VideoConfig;
import com.dalrivio.lite.R;
import com.melrilix.videoeditor.main.ui.activity.toolbox.ExtractSoundActivity;
import app.support.tracker.EventTracker;

public final class ExtractSoundExportClickListener implements View.OnClickListener
{
    public final ExtractSoundActivity activity;

    @Override
    public final void onClick(View v)
    {
        EventTracker.getInstance().sendEvent("click_converter_export", null);
        activity.pause();
        final Music music = activity.music;
        VideoConfig config = new VideoConfig();
        // getMediaInfo fills the fresh config from the file at the music path, and hasAudio is
        // then read from that filled config.
        VirtualVideo.getMediaInfo(music.getMusicPath(), config, true);
        if (config.hasAudio())
        {
            activity.prepareExport(3);
        }
        else
        {
            activity.onToast(R.string.velite_extract_video_warning);
        }
    }

    public ExtractSoundExportClickListener(final ExtractSoundActivity activity)
    {
        this.activity = activity;
    }
}
