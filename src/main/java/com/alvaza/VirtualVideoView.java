package com.alvaza;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.AudioObject;

public class VirtualVideoView {
    private int mVisibility;
    private Object mOnPlaybackListener;
    private Object mOnClickListener;
    private Object mBuildVirtualVideo;
    private int mBackgroundColor;
    private boolean mAutoRepeat;
    private float mPreviewAspectRatio;
    public void applyBuild() {
    }
    public void cleanUp() {
    }
    public Object getContext() {
        return null;
    }
    public float getCurrentPosition() {
        return 0f;
    }
    public float getDuration() {
        return 0f;
    }
    public Object getExtVirtualView() {
        return null;
    }
    public int getHeight() {
        return 0;
    }
    public Object getPlaybackPreview() {
        return null;
    }
    public float getPreviewAspectRatio() {
        return mPreviewAspectRatio;
    }
    public Object getPreviewMaxWH() {
        return null;
    }
    public int getVideoHeight() {
        return 0;
    }
    public int getVideoWidth() {
        return 0;
    }
    public int getWidth() {
        return 0;
    }
    public Object getWordLayout() {
        return null;
    }
    public boolean isPlaying() {
        return false;
    }
    public void notifyError(int p0, int p1, String p2) {
    }
    public void pause() {
    }
    public void refresh() {
    }
    public void removeVisual(AnimationEffects p0, boolean p1) {
    }
    public void reset() {
    }
    public void seekTo(float p0) {
    }
    public void setAutoRepeat(boolean autoRepeat) {
        mAutoRepeat = autoRepeat;
    }
    public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
    }
    public void setBuildVirtualVideo(Object buildVirtualVideo) {
        mBuildVirtualVideo = buildVirtualVideo;
    }
    public void setOnClickListener(Object onClickListener) {
        mOnClickListener = onClickListener;
    }
    public void setOnPlaybackListener(Object onPlaybackListener) {
        mOnPlaybackListener = onPlaybackListener;
    }
    public void setPreviewAspectRatio(float previewAspectRatio) {
        mPreviewAspectRatio = previewAspectRatio;
    }
    public void setVisibility(int visibility) {
        mVisibility = visibility;
    }
    public void start() {
    }
    public void stop() {
    }
    public void updateAudio(AudioObject p0, boolean p1) {
    }
}
