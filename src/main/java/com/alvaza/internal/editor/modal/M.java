package com.alvaza.internal.editor.modal;

import com.alvaza.models.internal.EffectResourceImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * An object with a place on the editor's timeline (in milliseconds), the effects played over it
 * and the group it belongs to.
 */
public class M extends EditorObject {
    private int startMs;
    private int endMs;
    private MGroup group;
    private List<AnimationEffects> animationEffects;
    private final List<EffectResourceImpl> effectResources = new ArrayList<>();
    private ImageObject imageObject;
    private boolean finished;
    private boolean released;

    public M() {
    }

    /**
     * Copies timing and effect lists but not group, imageObject, finished or released; the effects
     * themselves are shared.
     */
    public M(M src) {
        super(src);
        if (src != null) {
            startMs = src.startMs;
            endMs = src.endMs;
            // A null list stays null, so the copy also has no animation effects.
            animationEffects = src.animationEffects == null ? null : new ArrayList<>(src.animationEffects);
            effectResources.addAll(src.effectResources);
        }
    }

    public void setTimelineRange(int startMs, int endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }

    public int getStartMs() {
        return startMs;
    }

    public int getEndMs() {
        return endMs;
    }

    public MGroup getGroup() {
        return group;
    }

    public void setGroup(MGroup group) {
        this.group = group;
    }

    public List<AnimationEffects> getAnimationEffects() {
        return animationEffects;
    }

    public void setAnimationEffects(List<AnimationEffects> animationEffects) {
        this.animationEffects = animationEffects;
    }

    public List<EffectResourceImpl> getEffectResources() {
        return effectResources;
    }

    /**
     * Drops only the animation effects; effect resources stay.
     */
    public void resetEffects() {
        animationEffects = null;
    }

    /** The image drawn for this object, when it is drawn from one. */
    public ImageObject getImageObject() {
        return imageObject;
    }

    public void setImageObject(ImageObject imageObject) {
        this.imageObject = imageObject;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Bit 1 in updateFlags marks the object changed for the renderer.
     */
    public void refresh() {
        updateFlags.addFlag(1L);
    }

    public boolean isReleased() {
        return released;
    }

    /**
     * Recycling is releasing here; MGroup recycles its images first.
     */
    public void recycle() {
        release();
    }

    public void release() {
        released = true;
    }
}
