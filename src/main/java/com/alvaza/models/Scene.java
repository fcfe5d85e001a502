package com.alvaza.models;

import java.util.List;

public class Scene {
    private Transition mTransition;
    private MediaObject mBackground;
    public Object identifier;
    public MediaObject addMedia(MediaObject p0) {
        return null;
    }
    public Scene copy() {
        return this;
    }
    public List<AEFragmentTimeline> getAllAEFragmentList() {
        return null;
    }
    public Object getAllMedia() {
        return null;
    }
    public MediaObject getBackground() {
        return mBackground;
    }
    public int getBackgroundColor() {
        return 0;
    }
    public float getDuration() {
        return 0f;
    }
    public PermutationMode getPermutationMode() {
        return null;
    }
    public Object getTag() {
        return null;
    }
    public Object getTimeLineDuation() {
        return null;
    }
    public Transition getTransition() {
        return mTransition;
    }
    public void setBackground(MediaObject background) {
        mBackground = background;
    }
    public void setTransition(Transition transition) {
        mTransition = transition;
    }
}
