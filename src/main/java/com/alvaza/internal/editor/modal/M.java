package com.alvaza.internal.editor.modal;

import java.util.List;

public class M extends EditorObject {
    private MGroup mGroup;
    private List<AnimationEffects> mAnimationEffects;
    public List<AnimationEffects> getAnimationEffects() {
        return mAnimationEffects;
    }
    public Object getEffectResources() {
        return null;
    }
    public Object getImageObject() {
        return null;
    }
    public boolean isFinished() {
        return false;
    }
    public Object recycle() {
        return null;
    }
    public Object refresh() {
        return null;
    }
    public Object resetEffects() {
        return null;
    }
    public void setAnimationEffects(List<AnimationEffects> animationEffects) {
        mAnimationEffects = animationEffects;
    }
    public void setGroup(MGroup group) {
        mGroup = group;
    }
    public Object getEndMs() {
        return null;
    }
    public Object getStartMs() {
        return null;
    }
    public void release() {
    }
}
