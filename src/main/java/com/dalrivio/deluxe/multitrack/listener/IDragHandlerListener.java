package com.dalrivio.deluxe.multitrack.listener;

import com.dalrivio.deluxe.multitrack.model.MOInfo;

/**
 * What the edit screen asks of the handler that drags captions, stickers and areas on the
 * preview.
 */
public interface IDragHandlerListener {

    void onPreview(boolean isPreview);

    void edit(int otherIndex, int type);

    void onSave();

    void release();

    void addKeyframe(boolean isOverride);

    MOInfo getOSDtInfo();

    void onReset();
}
