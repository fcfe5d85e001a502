package com.alvaza;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.utils.internal.editor.EditorHolder;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.PlaybackEditor;
import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.internal.editor.modal.AudioObject;

import android.content.Context;
import android.util.AttributeSet;

public class VirtualVideoView extends BaseVirtualView {
    private int mPreviewFrameRate;
    private EditorHolder mEditorHolder;
    public void insertVisual(AnimationEffects p0, int p1, boolean p2, boolean p3) {
    }
    public void setEditorHolder(EditorHolder editorHolder) {
        mEditorHolder = editorHolder;
    }
    public void setPreviewFrameRate(int previewFrameRate) {
        mPreviewFrameRate = previewFrameRate;
    }
    private Object mOnPlaybackListener;
    private Object mOnInfoListener;
    private Object mBuildVirtualVideo;
    private boolean mAutoRepeat;
    private float mPreviewAspectRatio;
    public void applyBuild() {
    }
    public void cleanUp() {
    }
    public float getCurrentPosition() {
        return 0f;
    }
    public float getDuration() {
        return 0f;
    }
    public EnhanceVideoEditor getExtVirtualView() {
        return null;
    }
    public PlaybackEditor getPlaybackPreview() {
        return null;
    }
    public float getPreviewAspectRatio() {
        return mPreviewAspectRatio;
    }
    public int getPreviewMaxWH() {
        return 0;
    }
    public int getVideoHeight() {
        return 0;
    }
    public int getVideoWidth() {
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
    public void setBuildVirtualVideo(Object buildVirtualVideo) {
        mBuildVirtualVideo = buildVirtualVideo;
    }
    public void setOnInfoListener(Object onInfoListener) {
        mOnInfoListener = onInfoListener;
    }
    public void setOnPlaybackListener(Object onPlaybackListener) {
        mOnPlaybackListener = onPlaybackListener;
    }
    public void setPreviewAspectRatio(float previewAspectRatio) {
        mPreviewAspectRatio = previewAspectRatio;
    }
    public void start() {
    }
    public void stop() {
    }
    public void updateAudio(AudioObject p0, boolean p1) {
    }
    public VirtualVideoView(Context context) {
        super(context);
    }

    public VirtualVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
