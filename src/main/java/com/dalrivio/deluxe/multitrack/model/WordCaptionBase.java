/*
 * Base state shared by caption types: a CaptionExtObject that renders the text, its span in ms
 * (mStart, mEnd, mDuration), its placement, and optional links to the VirtualVideo and view it
 * plays on. Whenever setTimeline or offset moves the span, the new span is pushed to mCaption in
 * seconds. refresh and registeredCaption push the caption's lite objects to the VirtualVideo once
 * one is set through setVirtualVideo. These four methods use mCaption without a check, so a
 * subclass has to set it before they run.
 */
package com.dalrivio.deluxe.multitrack.model;

import android.graphics.RectF;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionLiteObject;

import java.util.ArrayList;

/**
 * What a styled caption (WordInfoExt) and a caption template (WordTemplateInfo) share: the engine
 * caption, its place on the timeline and on the preview, and the scene it is bound to.
 */
public abstract class WordCaptionBase {

    protected VirtualVideo mVirtualVideo;
    protected VirtualVideoView mVirtualVideoView;
    protected float mAngle;
    protected boolean mChecked;
    protected int mLevel;
    protected float mPreviewAsp;
    protected RectF mShowRectF;
    protected String mSpeechPath;
    protected String mText;
    protected CaptionExtObject mCaption;
    protected String mCategory;
    protected int mDuration;
    protected int mEnd;
    protected String mHintText;
    protected int mId;
    protected String mIdentifierScene;
    protected String mResourceId;
    protected int mStart;
    protected boolean mBindScene;
    protected boolean mCV;
    protected boolean mFontSize;

    protected WordCaptionBase() {
    }

    /**
     * The copy shares mCaption and mShowRectF with the source and starts with no VirtualVideo or
     * view, so it touches the player only after setVirtualVideo.
     */
    protected WordCaptionBase(WordCaptionBase other) {
        mAngle = other.mAngle;
        mChecked = other.mChecked;
        mLevel = other.mLevel;
        mPreviewAsp = other.mPreviewAsp;
        mShowRectF = other.mShowRectF;
        mSpeechPath = other.mSpeechPath;
        mText = other.mText;
        mCaption = other.mCaption;
        mCategory = other.mCategory;
        mDuration = other.mDuration;
        mEnd = other.mEnd;
        mHintText = other.mHintText;
        mId = other.mId;
        mIdentifierScene = other.mIdentifierScene;
        mResourceId = other.mResourceId;
        mStart = other.mStart;
        mBindScene = other.mBindScene;
        mCV = other.mCV;
        mFontSize = other.mFontSize;
    }

    public float getAngle() {
        return mAngle;
    }

    public CaptionExtObject getCaption() {
        return mCaption;
    }

    public String getCategory() {
        return mCategory;
    }

    public int getDuration() {
        return mDuration;
    }

    public int getEnd() {
        return mEnd;
    }

    public String getHintText() {
        return mHintText;
    }

    public int getId() {
        return mId;
    }

    public String getIdentifierScene() {
        return mIdentifierScene;
    }

    public int getLevel() {
        return mLevel;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public RectF getShowRectF() {
        return mShowRectF;
    }

    public int getStart() {
        return mStart;
    }

    public String getText() {
        return mText;
    }

    public boolean isBindScene() {
        return mBindScene;
    }

    public boolean isCV() {
        return mCV;
    }

    public boolean isFontSize() {
        return mFontSize;
    }

    /**
     * Draws the caption again and shows it on the player; measure also sizes it again.
     */
    public void refresh(boolean measure) {
        mCaption.refresh(measure, true);
        // Without a VirtualVideo, only the caption itself is redrawn.
        if (mVirtualVideo != null) {
            for (CaptionLiteObject liteObject : mCaption.getCaptionLiteList(false)) {
                mVirtualVideo.updateSubtitleObject(liteObject);
            }
        }
    }

    public void refreshMeasuring() {
        refresh(true);
    }

    /**
     * Puts the caption's pictures on the video, in place of earlier ones.
     */
    public void registeredCaption() {
        if (mVirtualVideo == null) {
            return;
        }
        // A null list means there is nothing to register.
        ArrayList<CaptionLiteObject> list = mCaption.getCaptionLiteList(false);
        if (list != null) {
            for (CaptionLiteObject liteObject : list) {
                mVirtualVideo.deleteSubtitleObject(liteObject);
                mVirtualVideo.addSubtitle(liteObject);
            }
        }
    }

    public void setAngle(float angle) {
        mAngle = angle;
    }

    /**
     * Binds the caption to the scene: a restore finds the scene again by its identifier. With
     * enable false (the editor's bind button) it toggles: a bound caption is unbound.
     */
    public void setApplyScene(Scene scene, boolean enable) {
        // An unbound caption with enable false becomes bound, and a bound one with enable false
        // becomes unbound. enable true always binds. A null scene always unbinds and clears the
        // identifier, so scene.identifier is read only for a non-null scene.
        mBindScene = scene != null && (enable || !mBindScene);
        mIdentifierScene = mBindScene ? scene.identifier : null;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public void setPreviewAsp(float previewAsp) {
        mPreviewAsp = previewAsp;
    }

    public void setShowRectF(RectF showRectF) {
        mShowRectF = showRectF;
    }

    public void setSpeechPath(String speechPath) {
        mSpeechPath = speechPath;
    }

    public void setTimeline(int value, int value2) {
        mStart = value;
        mEnd = value2;
        // setTimeline(2500, 4000) stores a duration of 1500 and gives the caption 2.5 to 4.0 s.
        mDuration = value2 - value;
        mCaption.setTimelineRange(value / 1000f, value2 / 1000f);
    }

    public void setVirtualVideo(VirtualVideo virtualVideo, VirtualVideoView virtualVideoView) {
        mVirtualVideo = virtualVideo;
        // A null VirtualVideo makes refresh and registeredCaption leave the player alone.
        mVirtualVideoView = virtualVideoView;
    }

    /**
     * Moves the text along the timeline by this many seconds.
     */
    public void offset(float seconds) {
        // Converted to whole ms with Utils.s2ms first, so start and end move by the same amount
        // and mDuration stays as it was.
        int ms = com.dalrivio.deluxe.multitrack.utils.Utils.s2ms(seconds);
        mStart += ms;
        mEnd += ms;
        // Dividing by 1000f keeps the fraction of a second, so 1500 becomes 1.5 s.
        mCaption.setTimelineRange(mStart / 1000f, mEnd / 1000f);
    }

    public void setId(int id) {
        mId = id;
    }
}
