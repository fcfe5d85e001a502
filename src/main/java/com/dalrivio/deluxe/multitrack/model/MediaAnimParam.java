package com.dalrivio.deluxe.multitrack.model;

import com.alvaza.models.AnimationObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The keyframes of a preset animation bound to a media: each frame keeps its box (as an
 * AnimationObject) and its own rotation, so the animation can be moved or reset later.
 */
public class MediaAnimParam {

    private List<IFrame> mList = new ArrayList<>();

    public List<IFrame> getList() {
        return mList;
    }

    public void setList(List<IFrame> list) {
        // Keeps the caller's list itself, so later changes to it show here.
        mList = list;
    }

    public static class IFrame {
        private final float mAngle;
        private final AnimationObject mAnimationObject;
        private float mDstAngle;

        public IFrame(float angle, AnimationObject animationObject) {
            mAngle = angle;
            // The target angle starts at the preset angle, so a frame never moved or turned has
            // both equal.
            mDstAngle = angle;
            mAnimationObject = animationObject;
        }

        /**
         * The frame's own rotation as the preset defines it.
         */
        public float getAngle() {
            return mAngle;
        }

        public AnimationObject getAnimationObject() {
            return mAnimationObject;
        }

        /**
         * The rotation after the user moved or turned the media.
         */
        public void setDstAngle(float dstAngle) {
            mDstAngle = dstAngle;
        }

        public float getDstAngle() {
            return mDstAngle;
        }
    }
}
