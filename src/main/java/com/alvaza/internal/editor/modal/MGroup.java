package com.alvaza.internal.editor.modal;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of images played as one layer (a sequence, or a single frame), over a time range.
 */
public class MGroup extends VisualM {
    private final List<ImageObject> images = new ArrayList<>();
    private VisualM source;
    private String tag;
    private boolean loopable;
    private boolean singleFrame;
    private boolean cropEnabled;

    public MGroup() {
    }

    public MGroup(VisualM source) {
        this.source = source;
    }

    public VisualM getSource() {
        return source;
    }

    /**
     * Sets this group on the image. Adding the same image twice lists it twice.
     */
    public void addImage(ImageObject image) {
        images.add(image);
        image.setGroup(this);
    }

    public int getImageCount() {
        return images.size();
    }

    public void setTimeRange(int startMs, int endMs) {
        setTimelineRange(startMs, endMs);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setLoopable(boolean loopable) {
        this.loopable = loopable;
    }

    public void setSingleFrame(boolean singleFrame) {
        this.singleFrame = singleFrame;
    }

    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }

    @Override
    public void recycle() {
        // Recycles each image, then clears the list and recycles the group; the images keep their
        // group reference.
        for (ImageObject image : images) {
            image.recycle();
        }
        images.clear();
        super.recycle();
    }
}
