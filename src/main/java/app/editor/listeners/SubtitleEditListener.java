/*
 * Forwards deletions and updates of a CaptionLiteObject from the graffiti fragment to the
 * activity's virtual video, then refreshes the video view.
 */
package app.editor.listeners;

import com.alvaza.models.caption.CaptionLiteObject;
import com.dalrivio.publik.fragment.GraffitiFragment;
import com.melrilix.videoeditor.main.ui.activity.toolbox.VideoEditAloneActivity;

/**
 * @Description <涂鸦编辑监听器>
 */
public class SubtitleEditListener implements GraffitiFragment.IGraffitiListener
{
    public final VideoEditAloneActivity activity;

    public SubtitleEditListener(final VideoEditAloneActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDelete(CaptionLiteObject param)
    {
        // The refresh follows each change so the view redraws with the edited caption set.
        activity.virtualVideo.deleteSubtitleObject(param);
        activity.videoView.refresh();
    }

    @Override
    public void onUpdate(CaptionLiteObject param)
    {
        activity.virtualVideo.updateSubtitleObject(param);
        activity.videoView.refresh();
    }
}
