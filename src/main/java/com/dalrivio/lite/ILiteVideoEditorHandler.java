package com.dalrivio.lite;

import com.alvaza.VirtualVideo;
import com.dalrivio.publik.IVideoEditorHandler;
import com.dalrivio.publik.fragment.helper.IFilterHandler;
import com.dalrivio.publik.model.ae.AETemplateInfo;

/**
 * The lite tools' editing screen as its panels drive it: the player and preview of
 * IVideoEditorHandler, the filter, the AE template and the sound and background settings.
 */
public interface ILiteVideoEditorHandler extends IVideoEditorHandler, IFilterHandler {
    /** A video of the scenes without transitions, for taking frames. */
    VirtualVideo getSnapshotEditor();

    void stop();

    /** null takes the template off. */
    void setAETemplateInfo(AETemplateInfo info);

    int getCurrentIndex();

    void changeAnimation(int type);

    boolean isMediaMute();

    void removeMvMusic(boolean isDelete);

    void onBackgroundColorChanged(int color);

    void onBackgroundModeChanged(boolean blurMode);

    void cancel();
}
