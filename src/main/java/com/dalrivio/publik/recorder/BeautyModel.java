package com.dalrivio.publik.recorder;

import android.app.Activity;

import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.recorder.api.RecorderCore;
import com.dalrivio.deluxe.multitrack.handler.analyzer.ExtraPreviewFrameListener;
import com.dalrivio.deluxe.multitrack.manager.AnalyzerManager;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.deluxe.multitrack.utils.helper.VideoObHelper;

/**
 * The camera's beauty while recording: the skin beauty goes to the recorder; person segmentation
 * and the face adjustments are worked out on the camera's frames by an analyser hooked on the
 * camera's media.
 */
public class BeautyModel {
    private final Activity mActivity;
    private ExtraPreviewFrameListener mFrameListener;
    private MediaObject mCameraMedia;
    /**
     * Kept so that onResume and reInit know to hook the analyser again.
     */
    private boolean mSegment;
    private float mBigEyes, mFaceLift;

    public BeautyModel(Activity activity) {
        mActivity = activity;
    }

    /**
     * Hooks the analyser on the camera's frames; nothing while the camera has no media yet.
     */
    public void initAnalyzer() {
        AnalyzerManager.getInstance().init(mActivity);
        hook();
    }

    public void startSegmentation() {
        mSegment = true;
        hook();
    }

    public void stopSegmentation() {
        mSegment = false;
        // The analyser stays hooked. Only the media's segment flag is turned off.
        apply();
    }

    public void setSkinBeauty(VisualFilterConfig.SkinBeauty skinBeauty) {
        RecorderCore.enableBeauty(skinBeauty);
    }

    /**
     * Big eyes and face slimming, 0 to 1 each, 0 for none.
     */
    public void setFaceAdjust(float bigEyes, float faceLift) {
        mBigEyes = bigEyes;
        mFaceLift = faceLift;
        if (bigEyes != 0 || faceLift != 0) {
            hook();
        } else {
            // All face values are zero, so the analyser stays but is told to do no face work.
            apply();
        }
    }

    /**
     * The camera stops: the analyser is taken off until onResume.
     */
    public void onPause() {
        unhook();
    }

    public void onResume() {
        // Hooks only when some analysis is wanted. With everything off, the camera runs without
        // the listener.
        if (mSegment || mBigEyes != 0 || mFaceLift != 0) {
            hook();
        }
    }

    /**
     * The camera was prepared again (e.g. switched): the analyser goes on its new media.
     */
    public void reInit() {
        // Unhooking first forces a new listener even if the camera hands back the same media
        // object.
        unhook();
        onResume();
    }

    public void release() {
        unhook();
        mSegment = false;
    }

    private void hook() {
        MediaObject media = RecorderCore.getCameraMedia();
        if (media == null) {
            return;
        }
        // A new listener is made only for a changed media or when none exists. Otherwise the
        // current one just gets the new settings.
        if (media != mCameraMedia || mFrameListener == null) {
            unhook();
            mCameraMedia = media;
            mFrameListener = new ExtraPreviewFrameListener(media);
            RecorderCore.setCameraExtraDrawListener(mFrameListener, true);
        }
        apply();
    }

    private void apply() {
        // Nothing happens while unhooked. The values stay and are applied at the next hook().
        if (mCameraMedia != null) {
            VideoOb videoOb = VideoObHelper.initVideoOb(mCameraMedia);
            videoOb.setSegment(mSegment ? 1 : 0);
            videoOb.setFaceAdjust(mBigEyes, mFaceLift);
        }
    }

    private void unhook() {
        if (mFrameListener != null) {
            RecorderCore.setCameraExtraDrawListener(null, true);
            mFrameListener.release();
            mFrameListener = null;
        }
        // Cleared even without a listener, so the next hook() builds one for the current media.
        mCameraMedia = null;
    }
}
