package com.dalrivio.publik.ui.edit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The timeline strip of the audio and effect panels: the area strip (thumbnails, items with
 * handles) plus the panel's selection (belong id), the audio mark and the moved state.
 */
public class ThumbNailLines extends OSDThumbNailLines {
    /**
     * Only stored and redrawn here. The strip's drawing reads it through isAudio().
     */
    private boolean mIsAudio = false;
    private boolean mIsMoved = false;

    public ThumbNailLines(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The strip shows audio tracks.
     */
    public void setIsAudio(boolean isAudio) {
        mIsAudio = isAudio;
        invalidate();
    }

    public boolean isAudio() {
        return mIsAudio;
    }

    /**
     * Frames the item with this id; -1 clears the frame.
     */
    public void setBelongId(int id) {
        // -1 means no item is selected.
        if (id == -1) {
            setShowCurrentFalse();
        } else {
            showCurrent(id);
        }
    }

    /**
     * Whether an item has been dragged since the panel opened.
     */
    public void setIsMoved(boolean moved) {
        // No redraw: this is panel state only, read back through isMoved().
        mIsMoved = moved;
    }

    public boolean isMoved() {
        return mIsMoved;
    }

    /**
     * Width of an item's handle (the strip's padding on each side).
     */
    public int getSelectedBmpWidth() {
        // A handle is as wide as the padding of one side.
        return getpadding();
    }
}
