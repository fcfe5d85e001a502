package com.dalrivio.publik;

import android.widget.FrameLayout;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;

/**
 * What an editing screen offers the panels (fragments) it shows: its player and the way back.
 * Times are ms.
 */
public interface IVideoEditorHandler {

    /**
     * Follows the player while a panel is open.
     */
    interface EditorPreviewPositionListener {
        void onEditorPrepared();

        void onEditorGetPosition(int currentPosition, int totalDuration);

        void onEditorPreviewComplete();
    }

    VirtualVideoView getEditor();

    VirtualVideo getEditorVideo();

    FrameLayout getSubEditorParent();

    /**
     * Builds the player's video again from the edit.
     */
    void reload(boolean previewUpdate);

    void start();

    void pause();

    void seekTo(int msec);

    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();

    /**
     * Undone by unregisterEditorProgressListener, despite the differing name. Unregister a panel's
     * listener when it closes so it stops hearing the player.
     */
    void registerEditorPositionListener(EditorPreviewPositionListener listener);

    void unregisterEditorProgressListener(EditorPreviewPositionListener listener);

    void cancelLoading();

    /** The panel is left without keeping its changes. */
    void onBack();

    /** The panel's changes are kept. */
    void onSure();

    /** The panel changed the items on the timeline. */
    void onTagDataChange();

    void onProportionChanged(float proportion);
}
