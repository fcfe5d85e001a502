package com.alvaza.models;

import java.util.List;

public class AnimationGroup {
    public List<AnimationObject> getAnimationObjectList() {
        return null;
    }
    public boolean isValid() {
        return false;
    }
}
