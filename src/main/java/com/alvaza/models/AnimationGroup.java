package com.alvaza.models;

import java.util.List;

/**
 * The keyframes of a media, in time order, as the engine plays them.
 */
public class AnimationGroup {
    private final List<AnimationObject> mAnimationObjectList;

    public AnimationGroup(List<AnimationObject> animationObjectList) {
        // The list is kept as given, not copied, so later changes to it show here.
        mAnimationObjectList = animationObjectList;
    }

    public List<AnimationObject> getAnimationObjectList() {
        return mAnimationObjectList;
    }

    public boolean isValid() {
        // Returns false for a null or an empty list.
        return mAnimationObjectList != null && !mAnimationObjectList.isEmpty();
    }
}
