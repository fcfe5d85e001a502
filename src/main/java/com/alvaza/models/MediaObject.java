package com.alvaza.models;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import com.alvaza.internal.editor.modal.AudioObject;
import com.alvaza.internal.editor.modal.VideoObject;
import com.alvaza.listener.ExtraDrawFrameListener;
import java.util.List;

public class MediaObject {
    private ExtraDrawFrameListener mExtraDrawListener;
    private boolean mBackgroundVisiable;
    private List<AnimationObject> mAnimationList_2;
    private boolean mClearImageDefaultAnimation;
    private boolean mBlendEnabled;
    private boolean mAudioMute;
    private Object mTag;
    private float mSpeed;
    private RectF mShowRectF;
    private float mShowAngle;
    private int mMusicNsLevel;
    private int mMixFactor;
    private MaskObject mMaskObject;
    private float mIntrinsicDuration;
    private FlipType mFlipType;
    private List<EffectInfo> mEffectInfos;
    private RectF mClipRectF;
    private Rect mClipRect;
    private BlendParameters mBlendParameters;
    private float mAudioFadeOut;
    private float mAudioFadeIn;
    private int mAngle;
    private float mAlpha;
    public MediaObject(Context p0, String p1) {
    }
    public MediaObject(MediaObject p0) {
    }
    public MediaObject(String p0) {
    }
    public void addBindedAudioObjectInternal(AudioObject p0) {
    }
    public void addBindedImageObjectInternal(VideoObject p0, float p1) {
    }
    public void changeFilter(int p0, float p1) {
    }
    public void changeFilterList(List<VisualFilterConfig> p0) {
    }
    public boolean checkIsLandRotate() {
        return false;
    }
    public void cleanBindedImageObjectInternal() {
    }
    public MediaObject copy() {
        return this;
    }
    public float getAlpha() {
        return mAlpha;
    }
    public int getAngle() {
        return mAngle;
    }
    public int getAngleInternal() {
        return 0;
    }
    public List<AnimationGroup> getAnimGroupList() {
        return null;
    }
    public Object getApulsatorDB() {
        return null;
    }
    public float getAudioFadeIn() {
        return mAudioFadeIn;
    }
    public float getAudioFadeOut() {
        return mAudioFadeOut;
    }
    public Object getBlendMode() {
        return null;
    }
    public BlendParameters getBlendParameters() {
        return mBlendParameters;
    }
    public Object getChromaKey() {
        return null;
    }
    public Rect getClipRect() {
        return mClipRect;
    }
    public RectF getClipRectF() {
        return mClipRectF;
    }
    public RectF getCoreShowRectF() {
        return null;
    }
    public int getCurrentPosition() {
        return 0;
    }
    public float getDuration() {
        return 0f;
    }
    public float getDurationNoneSpeed() {
        return 0f;
    }
    public Object getEchoParam() {
        return null;
    }
    public List<EffectInfo> getEffectInfos() {
        return mEffectInfos;
    }
    public List<VisualFilterConfig> getFilterList() {
        return null;
    }
    public FlipType getFlipType() {
        return mFlipType;
    }
    public Object getGainEQ() {
        return null;
    }
    public int getHeight() {
        return 0;
    }
    public float getHeightInternal() {
        return 0f;
    }
    public int getId() {
        return 0;
    }
    public Object getInternalObj() {
        return null;
    }
    public float getIntrinsicDuration() {
        return mIntrinsicDuration;
    }
    public Object getLb() {
        return null;
    }
    public Object getLt() {
        return null;
    }
    public MaskObject getMaskObject() {
        return mMaskObject;
    }
    public Object getMediaPath() {
        return null;
    }
    public MediaType getMediaType() {
        return null;
    }
    public int getMixFactor() {
        return mMixFactor;
    }
    public Object getMixFactorPoints() {
        return null;
    }
    public MusicFilterType getMusicFilterType() {
        return null;
    }
    public int getMusicNsLevel() {
        return mMusicNsLevel;
    }
    public Object getPitch() {
        return null;
    }
    public Object getRb() {
        return null;
    }
    public Object getReverbParam() {
        return null;
    }
    public Object getRt() {
        return null;
    }
    public Object getSampleEQ() {
        return null;
    }
    public float getShowAngle() {
        return mShowAngle;
    }
    public RectF getShowRectF() {
        return mShowRectF;
    }
    public float getSpeed() {
        return mSpeed;
    }
    public Object getSpeedCurvePoints() {
        return null;
    }
    public Object getSpeedHoldPitch() {
        return null;
    }
    public Object getTag() {
        return mTag;
    }
    public float getTimelineFrom() {
        return 0f;
    }
    public float getTimelineTo() {
        return 0f;
    }
    public float getTrimEnd() {
        return 0f;
    }
    public float getTrimStart() {
        return 0f;
    }
    public int getWidth() {
        return 0;
    }
    public float getWidthInternal() {
        return 0f;
    }
    public boolean isAudioMute() {
        return mAudioMute;
    }
    public boolean isBlendEnabled() {
        return mBlendEnabled;
    }
    public boolean isClearImageDefaultAnimation() {
        return mClearImageDefaultAnimation;
    }
    public boolean isForceSWDecoder() {
        return false;
    }
    public boolean isHasAudio() {
        return false;
    }
    public boolean isIndependentMixFactor() {
        return false;
    }
    public boolean isMotionImage() {
        return false;
    }
    public boolean isShowByRectF() {
        return false;
    }
    public void refresh() {
    }
    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }
    public void setAngle(int angle) {
        mAngle = angle;
    }
    public void setAnimation(int p0, int p1, boolean p2, int p3) {
    }
    public void setAnimationList_2(List<AnimationObject> animationList_2) {
        mAnimationList_2 = animationList_2;
    }
    public void setAnimation_2(int p0, int p1, float p2) {
    }
    public void setAudioFadeIn(float audioFadeIn) {
        mAudioFadeIn = audioFadeIn;
    }
    public void setAudioFadeOut(float audioFadeOut) {
        mAudioFadeOut = audioFadeOut;
    }
    public void setAudioMute(boolean audioMute) {
        mAudioMute = audioMute;
    }
    public void setBackgroundVisiable(boolean backgroundVisiable) {
        mBackgroundVisiable = backgroundVisiable;
    }
    public void setBlendEnabled(boolean blendEnabled) {
        mBlendEnabled = blendEnabled;
    }
    public void setBlendParameters(BlendParameters blendParameters) {
        mBlendParameters = blendParameters;
    }
    public void setClearImageDefaultAnimation(boolean clearImageDefaultAnimation) {
        mClearImageDefaultAnimation = clearImageDefaultAnimation;
    }
    public void setClipRect(Rect clipRect) {
        mClipRect = clipRect;
    }
    public void setClipRectF(RectF clipRectF) {
        mClipRectF = clipRectF;
    }
    public void setEffectInfos(List<EffectInfo> effectInfos) {
        mEffectInfos = effectInfos;
    }
    public void setExtraDrawListener(ExtraDrawFrameListener extraDrawListener) {
        mExtraDrawListener = extraDrawListener;
    }
    public void setFlipType(FlipType flipType) {
        mFlipType = flipType;
    }
    public void setIntrinsicDuration(float intrinsicDuration) {
        mIntrinsicDuration = intrinsicDuration;
    }
    public void setMaskObject(MaskObject maskObject) {
        mMaskObject = maskObject;
    }
    public void setMixFactor(int mixFactor) {
        mMixFactor = mixFactor;
    }
    public void setMusicNsLevel(int musicNsLevel) {
        mMusicNsLevel = musicNsLevel;
    }
    public void setShowAngle(float showAngle) {
        mShowAngle = showAngle;
    }
    public void setShowPointFs(PointF p0, PointF p1, PointF p2, PointF p3) {
    }
    public void setShowRectF(RectF showRectF) {
        mShowRectF = showRectF;
    }
    public void setSpeed(float speed) {
        mSpeed = speed;
    }
    public void setTag(Object tag) {
        mTag = tag;
    }
    public void setTimeRange(float p0, float p1) {
    }
    public void setTimelineRange(float p0, float p1) {
    }
}
