package com.dalrivio.publik;

/**
 * The host of the sound and music panels: which audio track is selected.
 */
public interface IAudioEditorHandler {
    /**
     * @return id of the selected track, -1 when none
     */
    int getCurrentSelectedAudioId();

    /**
     * Selects the track at this index; -1 clears the selection.
     */
    void setCurrentIndex(int index);
}
