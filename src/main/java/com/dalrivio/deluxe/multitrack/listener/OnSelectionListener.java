package com.dalrivio.deluxe.multitrack.listener;

import com.dalrivio.deluxe.multitrack.model.AudioMusicInfo;

public interface OnSelectionListener {

    void onSelection(AudioMusicInfo info);

    void onCancel();
}
