package com.dalrivio.deluxe.multitrack.activity;

import com.dalrivio.deluxe.multitrack.model.MediaCoverInfo;

/**
 * The editor on a tablet: the same editing work as EditActivity, with the pad's own steps for the
 * cover, the player's events and the reload after a trim.
 */
public class PadEditActivity extends EditActivity {

    /**
     * Opens cover editing for the draft with this id, at the draft's aspect ratio.
     */
    public void initCover(int id, float asp, MediaCoverInfo coverInfo) {
        mIEditHelper.onCover(this, id, asp, coverInfo);
    }

    public void onPlayerEvent(int what, int arg1, Object arg2) {
        // Player events are passed on unchanged to the editor's preview handler.
        onPreviewReady(what, arg1, arg2);
    }

    /**
     * Reloads the video; with seek the playhead then goes back to mCurrentTime.
     */
    public void loadVideo(boolean preview, boolean seek) {
        // The reload comes first, so that the seek lands on the reloaded video.
        loadVideo(preview);
        if (seek) {
            seekAndScroll(mCurrentTime);
        }
    }
}
