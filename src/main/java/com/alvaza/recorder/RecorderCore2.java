/*
 * Shows a live camera preview through an OpenGL renderer, passes the rendered frames and
 * microphone audio to a Recorder for encoding, and saves still shots taken from rendered frames.
 * Camera work runs on a private HandlerThread: public calls post message codes, and handleMessage
 * opens, switches or closes the camera and drives render ticks through the RecorderPreviewUtil.
 * Renderer callbacks start the chain: onSizeChanged clears the ready flags, and onFrameStart
 * fetches the preview SurfaceTexture and posts MSG_POST_INITIALIZE, which marks the preview ready
 * and queues the camera open. After that, each camera preview frame schedules one render tick. A
 * shot waits in pendingShot under lock; once it is ready, getRenderMode asks the renderer for a
 * bitmap, and a pool thread flips it, resizes it and writes it as a JPEG.
 */
package com.alvaza.recorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.SurfaceHolder;

import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.internal.editor.SurfaceRenderer;
import com.alvaza.internal.editor.utils.Logger;
import com.alvaza.internal.view.GL2ViewBase;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.AspectRatioFitMode;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.ExtraDrawFrame;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.internal.RendererWrapper;
import com.alvaza.recorder.api.AutoFocusCallback;
import com.alvaza.recorder.api.ICameraZoomHandler;
import com.alvaza.recorder.api.IRecorderTextureCallBackEx;
import com.alvaza.recorder.api.RecorderAEFragmentCtrl;
import com.alvaza.recorder.api.RecorderBlendEffectCtrl;
import com.alvaza.recorder.api.RecorderExtraDrawFrameListener;
import com.alvaza.recorder.api.RecorderFilterEffectCtrl;
import com.alvaza.recorder.api.RecorderMediaObjectCtrl;
import com.alvaza.recorder.api.ShotPictureCallBack;
import com.alvaza.recorder.modal.CameraMedia;
import com.alvaza.recorder.modal.RecordSourceControl;
import com.alvaza.recorder.modal.VideoConfig2;
import com.alvaza.recorder.camera.CameraUtils;
import com.alvaza.recorder.camera.ErrorLogger;
import com.alvaza.recorder.util.FocusHelper;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.NativeLibLoader;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Three roles meet here: Camera.PreviewCallback receives camera frames, Handler.Callback runs the
 * camera messages on handlerThread, and the audio capture listener receives PCM blocks and capture
 * state changes.
 */
public class RecorderCore2 extends GL2ViewBase
        implements Camera.PreviewCallback, Handler.Callback, AudioCaptureThread.AudioCaptureListener {
    private static final String TAG = "RecorderCore(Preview)";
    /**
     * Kept even when no camera is open, but only setLowLight pushes it to the camera;
     * configureCameraParameters sets no scene mode when the camera is reopened.
     */
    private boolean lowLight;
    /**
     * Stays -1 until the renderer's custom event handler reports the camera texture for the first
     * time.
     */
    private int cameraTextureId = -1;
    /**
     * Message codes for handleMessage; the only thing they need is to be distinct from each other.
     */
    private static final int MSG_POST_INITIALIZE = 1;
    private static final int MSG_CHANGE_CAMERA_FACING = 3;
    private static final int MSG_PREVIEW_RENDER = 4;
    private static final int MSG_RELEASE_PREVIEW = 8;
    private static final int MSG_RESET_NODES = 6;
    private static final int MSG_STOP_NODES = 7;
    private static final int MSG_PREVIEW_ENABLE = 5;

    private static final int MSG_OPEN_CAMERA = 2;
    private final RecorderPreviewUtil previewUtil;
    /**
     * Guards pendingShot and shotInProgress, which are touched by the caller's thread
     * (requestShot), the renderer (getRenderMode, the bitmap listener) and focus callbacks
     * (flushPendingShot).
     */
    private final Object lock = new Object();
    /**
     * Stays null when simulated recording is enabled, which is why most recorder calls check for
     * null first.
     */
    private Recorder recorder;
    private HandlerThread handlerThread;
    private AudioCaptureThread audioCapture;
    /**
     * pendingAudio marks audio that startRecord deferred until openCamera has the preview running;
     * previewRunning is true from camera.startPreview in openCamera until closeCamera.
     */
    private boolean pendingAudio, previewRunning;
    private SurfaceRenderer renderer;
    private Camera camera;
    private Camera.CameraInfo cameraInfo;
    /**
     * rotation is the device rotation passed to setRotation; frameDelay is the delay in
     * milliseconds before the render tick that follows a preview frame; displayRotation is the
     * camera's display orientation, given to the preview helper and to extra draw frames.
     */
    private int rotation, frameDelay, displayRotation;
    private CameraMedia cameraMedia;
    private final Handler handler;
    private SurfaceTexture surfaceTexture;
    /**
     * Index passed to Camera.open. It is chosen from the front-facing setting in state 0 and
     * cycles modulo countCameras when the camera is switched.
     */
    private int cameraId;
    private boolean torchOn;
    /**
     * Set on the caller's thread by switchCamera and cleared on the handler thread by openCamera,
     * whether the open succeeds or fails, so a second switch is refused while one is still queued.
     */
    private volatile boolean switchingCamera;
    private ICameraZoomHandler zoomHandler;

    /**
     * While true, onPreviewFrame schedules no render ticks, so the preview holds its last frame.
     */
    private boolean snapshotting;
    /**
     * Set by the first successful MSG_POST_INITIALIZE and cleared by every surface size change.
     * All layer and effect calls return early while it is false.
     */
    private boolean previewReady;
    /**
     * Makes openCamera send the one-time start event for the first camera that opens after
     * initialisation.
     */
    private boolean pendingStart;
    private ShotRequest pendingShot;
    /**
     * Blocks new shot requests from the moment one is accepted until processShotBitmap has
     * finished with it.
     */
    private boolean shotInProgress;

    /**
     * Order matters: the GL surface and renderer come first (not in the layout editor), then the
     * handler thread must be started before its looper can back the handler, and previewUtil is
     * built last with the renderer, recorder and handler as they are at that moment.
     */
    public RecorderCore2(Context context) {
        super(context);
        if (!isInEditMode()) {
            initView(false, 0, 8);
        }
        handlerThread = new HandlerThread("RecorderPThread-" + hashCode());
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);
        if (!getVideoSettings().isEnableSimulateRecord()) {
            recorder = new Recorder(context, RecorderController.getInstance()
                    .getState());
            // Any status reported by the recorder stops and drops the audio capture, so the next
            // startAudioRecording creates a new capture.
            recorder.setCallback(new Recorder.RecordCallback() {
                @Override
                public void onStatus(int code, String message) {
                    if (null != audioCapture) {
                        audioCapture.stopCapture();
                        audioCapture = null;
                    }
                }
            });
        }
        previewUtil = new RecorderPreviewUtil(getContext(), renderer, recorder, handler);
    }

    /**
     * Does nothing until the preview is ready. In controller state 3 only the render loop is
     * started and the camera is left closed; otherwise any queued open is removed first so that
     * repeated calls leave a single open in the queue.
     */
    private void postStartPreview() {
        if (previewReady) {
            if (RecorderController.getInstance().getState() == 3) {
                handler.sendEmptyMessage(MSG_PREVIEW_RENDER);
            } else {
                handler.removeMessages(MSG_OPEN_CAMERA);
                handler.obtainMessage(MSG_OPEN_CAMERA)
                        .sendToTarget();
            }
        }
    }

    /**
     * Returns false when no camera is open or when any parameter call throws; the exception is
     * only logged. The frame rate is passed in thousandths, as the Camera fps range expects: 30
     * fps becomes 30000. Continuous-video focus is preferred over auto focus, and if neither is
     * supported the focus mode is left as it was.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private boolean configureCameraParameters() {
        if (camera == null) {
            Logger.warn(TAG, "The Camera is closed the time!");
            return false;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            CameraUtils.setPreviewFpsRange(params, (int) (getVideoSettings().getPreviewFrameRate() * 1000));
            List<String> modes = params.getSupportedFocusModes();
            if (CameraUtils
                    .isModeSupported(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, modes)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            } else if (CameraUtils.isModeSupported(Camera.Parameters.FOCUS_MODE_AUTO, modes)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            params.setRecordingHint(RecorderController.getInstance().getSettings().isEnableRecordingHint());
            params.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
            if (isFrontFacing()) {
                // This vendor key is read before it is set, so devices that do not list spot
                // metering keep their own exposure mode.
                final String areas = params.get("auto-exposure-values");
                if (areas != null && areas.contains("spot-metering")) {
                    params.set("auto-exposure", "spot-metering");
                }
            }
            // Reapplies the zoom handler's current value, so zoom survives a reopen or a camera
            // switch.
            if (params.isZoomSupported() && zoomHandler != null) {
                params.setZoom(zoomHandler.getZoomValue());
            }
            // The stored torch flag is applied on every open, so a torch turned on before the
            // camera opened takes effect here.
            params.setFlashMode(torchOn ? Camera.Parameters.FLASH_MODE_TORCH
                    : Camera.Parameters.FLASH_MODE_OFF);
            if (getVideoSettings().isToggleVideoStabilization()) {
                params.setVideoStabilization(true);
            }

            CameraUtils.setExposureCompensation(camera, getVideoSettings().getExposureCompensation());
            camera.setParameters(params);
            return true;
        } catch (Exception e) {
            ErrorLogger.log("setCameraParameters->" + e.getMessage() + "..");
        }
        return false;

    }

    /**
     * Runs on handlerThread. It returns false except when a duplicate successful initialisation is
     * dropped.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_POST_INITIALIZE: {
                // arg1 is 1 on success and -6 when onFrameStart found no preview texture; any
                // other code is forwarded to the controller as an event.
                if (msg.arg1 == 1) {
                    // A second success is ignored, so the camera is not opened twice for one
                    // surface.
                    if (previewReady) {
                        return true;
                    }
                    previewReady = true;
                    pendingStart = true;
                    // In state 0 the camera follows the front-facing setting; with a single
                    // camera, countCameras is 1 and the index stays 0.
                    if (RecorderController.getInstance().getState() == 0) {
                        if (isFrontFacing() && countCameras() > 1) {
                            cameraId = 1;
                        } else {
                            cameraId = 0;
                        }
                    }
                    postStartPreview();
                } else {
                    String err = msg.obj != null ? msg.obj.toString()
                            : null;
                    RecorderController.getInstance().dispatchEvent(msg.arg1,
                            err, surfaceTexture);
                }
                // Runs for both success and failure, so the watermark is refreshed either way.
                attachContext();
                break;
            }
            case MSG_OPEN_CAMERA: {
                openCamera();
                break;
            }
            // Close, advance, reopen: with two cameras the index goes 0 to 1 and 1 to 0; with one
            // camera it stays at 0.
            case MSG_CHANGE_CAMERA_FACING: {
                closeCamera();
                cameraId = (cameraId + 1) % countCameras();
                openCamera();
                break;
            }
            // Each tick resets frameDelay, so after one delayed render the following preview
            // frames render at once again. In state 3 no camera frames arrive, so the tick queues
            // itself every 16 ms, about 60 per second, while the view is attached.
            case MSG_PREVIEW_RENDER: {
                synchronized (RecorderCore2.this) {
                    frameDelay = 0;
                    previewUtil.updatePreview();
                    if (RecorderController.getInstance().getState() == 3 && isAttachedToWindow()) {
                        handler.sendEmptyMessageDelayed(MSG_PREVIEW_RENDER, 16);
                    }
                }
                break;
            }
            case MSG_RELEASE_PREVIEW:
                closeCamera();
                break;
            // arg1 is 1 only from requestPreviewEnable; the empty message sent by stopRecording
            // has arg1 0, so it disables the nodes.
            case MSG_PREVIEW_ENABLE:
                if (previewUtil != null) {
                    previewUtil.setNodesEnabled(msg.arg1 == 1);
                }
                break;
            case MSG_RESET_NODES:
                if (null != previewUtil) {
                    previewUtil.resetNodes();
                }
                break;
            case MSG_STOP_NODES:
                if (null != previewUtil) {
                    previewUtil.stopNodes();
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**************************** audio ***********************/
    private void startAudioRecording() {
        if (recorder == null) {
            return;
        }
        recorder.setAudioEnabled(false);
        recorder.setVideoEnabled(true);
        if (null != RecorderController.getInstance().getSettings().getAudioConfig() && audioCapture == null) {
            try {
                audioCapture = new AudioCaptureThread(RecorderController
                        .getInstance().getSettings()
                        .getAudioConfig(), this);
                audioCapture.startCapture();
                recorder.startAudio();
            } catch (Exception e) {
                recorder.setVideoEnabled(false);
                recorder.requestStop(false);
                audioCapture = null;
                RecorderController
                        .getInstance()
                        .dispatchError(
                                -3,
                                "Audio recorder start failed,"
                                        + e.getMessage());
                ErrorLogger.logException(e);
            }
        } else if (audioCapture != null && audioCapture.isRecording()) {
            try {
                recorder.startAudio();
            } catch (RecorderException e) {
                RecorderController.getInstance().dispatchError(-4,
                        "Audio recorder start failed," + e.getMessage());
            }
        }
        // Cleared on every path that gets past the null check, so openCamera does not start the
        // audio a second time.
        pendingAudio = false;
    }

    @Override
    public void onStopped() {
        recorder.setAudioEnabled(true);
        recorder.setVideoEnabled(false);
        recorder.requestStop(false);
        audioCapture = null;
        RecorderController.getInstance().dispatchError(-3, "Audio recorder start failed,");
    }

    /**
     * Level reports are ignored.
     */
    public void onAudioLevel(int gainRmsPerc, int channelRmsPerc, double db) {
    }

    @Override
    public void onData(short[] data, int length) {
        int ret = recorder.audioEncodeAndTransmit(data, length);
        if (ret <= 0) {
            NativeErrorInfo.check(ret);
        }
    }

    /**
     * Any running recording is stopped first. Then every queued message is removed, including
     * pending opens and render ticks, and a single release is queued, so closing the camera is the
     * last thing the handler thread does.
     */
    private synchronized void stopAll() {
        if (isRecordingBusy()) {
            stopRecording();
        }
        handler.removeCallbacksAndMessages(null);
        scheduleRelease();

    }

    /** The capture's first data turns the recorder's audio on; a capture error turns it off. */
    @Override
    public void setActive(boolean active) {
        if (recorder != null) {
            recorder.setAudioEnabled(active);
        }
    }

    /** Captured audio is handed on while the recorder records. */
    @Override
    public boolean isActive() {
        return recorder != null && recorder.isActive();
    }

    /**
     * True as soon as Camera.open has returned, which can be before the preview is running.
     */
    public boolean isStarted() {
        return camera != null;
    }

    public boolean isRunning() {
        return previewRunning;
    }

    public boolean isSurfaceReady() {
        return surfaceTexture != null;
    }

    public boolean isPreviewStarted() {
        return previewReady;
    }

    /**
     * False while recording is simulated, since no recorder exists then.
     */
    public boolean canRecord() {
        return previewReady && recorder != null;
    }

    public int getCameraTextureId() {
        return cameraTextureId;
    }

    public boolean isLowLight() {
        return lowLight;
    }

    /** Low light asks the camera for its night scene where it has one. */
    public void setLowLight(boolean enabled) {
        lowLight = enabled;
        if (camera != null && previewRunning) {
            Camera.Parameters params = camera.getParameters();
            if (CameraUtils.isModeSupported(Camera.Parameters.SCENE_MODE_NIGHT, params.getSupportedSceneModes())) {
                params.setSceneMode(enabled ? Camera.Parameters.SCENE_MODE_NIGHT : Camera.Parameters.SCENE_MODE_AUTO);
                camera.setParameters(params);
            }
        }
    }

    /** The native renderer's camera path; the stand-in has one. */
    public void setCameraMode(int mode) {
    }

    /** The microphone's share of the recorded audio, 0..1. */
    public void setVolume(float volume) {
        // Only the sign is used: zero or less mutes, and any positive value, 0.3 or 1, unmutes at
        // the same level.
        if (recorder != null) {
            recorder.setMuted(volume <= 0);
        }
    }

    public void setEffectParam(int fxType, int param, double value) {
        // Only param reaches the recorder, as its filter index.
        if (recorder != null) {
            recorder.setFilterIndex(param);
        }
    }

    public void setBeautifyEnabled(boolean enabled) {
        if (recorder != null) {
            // Turning beauty on uses the controller's current beauty level; turning it off sends
            // 0.
            recorder.setBeautyLevel(enabled ? RecorderController.getInstance().getBeautyLevel() : 0);
        }
    }

    /** Closes the camera; the view opens it again once its surface is back. */
    public void releaseView() {
        handler.sendEmptyMessage(MSG_RELEASE_PREVIEW);
    }

    /** The recorded duration starts again from zero: the layers go back to their start. */
    public void resetDuration() {
        handler.sendEmptyMessage(MSG_RESET_NODES);
    }

    public boolean removeAeFragment(AEFragmentInfo info) {
        // The removal is done by the preview helper's AE holder; its result is returned unchanged.
        return previewUtil.getAeHolder().remove(info);
    }

    /**
     * Enabling goes through postStartPreview, so nothing opens before the preview is ready;
     * disabling queues a camera close on the handler thread.
     */
    public void applyCameraState(boolean enabled, boolean useRenderer) {
        if (enabled) {
            postStartPreview();
        } else {
            handler.sendEmptyMessage(MSG_RELEASE_PREVIEW);
        }
    }

    private RecorderSettings getVideoSettings() {
        return RecorderController.getInstance().getSettings();
    }

    @Override
    public void initView(boolean translucent, int depth, int stencil) {
        if (!NativeLibLoader.isLoaded()) {
            throw new IllegalStateException("RecorderCore not initialized!");
        }
        setEGLContextClientVersion(3);
        initSurface(translucent, depth, stencil);
        renderer = new SurfaceRenderer(this);
        AspectRatioFitMode aspectRatioFitMode = getVideoSettings().getAspectRatioFitMode();
        if(aspectRatioFitMode == AspectRatioFitMode.IGNORE_ASPECTRATIO){
            renderer.setScaleMode(0);
        }else if(aspectRatioFitMode == AspectRatioFitMode.KEEP_ASPECTRATIO){
            renderer.setScaleMode(1);
        }else if(aspectRatioFitMode == AspectRatioFitMode.KEEP_ASPECTRATIO_EXPANDING){
            renderer.setScaleMode(2);
        }
        renderer.setAspectRatio(getVideoSettings()
                .getClipConfig());
        applyMaxDimension();
        renderer.setFrameListener(new SurfaceRenderer.FrameListener() {
            @Override
            public void onSizeChanged(SurfaceRenderer renderer, int width, int height) {
                previewReady = false;
                pendingStart = false;
                previewUtil.startPreview(width, height);
                LogUtil.i(TAG, String.format("onInitializing size:(%d,%d)", width, height));
            }

            @Override
            public void onSurfaceDestroyed(SurfaceRenderer renderer) {
                if (null != surfaceTexture) {
                    surfaceTexture.setOnFrameAvailableListener(null);
                }
                if (RecorderController.getInstance().getExtraDrawFrameListener() instanceof RecorderExtraDrawFrameListener) {
                    ((RecorderExtraDrawFrameListener) RecorderController.getInstance().getExtraDrawFrameListener()).onDestroyed();
                }
                if (getVideoSettings().isEnableSimulateRecord()) {
                    return;
                }
                if (recorder != null) {
                    recorder.uninitializeTransmit();
                }
            }

            @Override
            public int getRenderMode(SurfaceRenderer renderer) {
                synchronized (lock) {
                    if (pendingShot != null && (!pendingShot.focusFirst || pendingShot.ready)) {
                        return 1;
                    }
                }
                if (RecorderController.getInstance().getExtraDrawFrameListener() instanceof RecorderExtraDrawFrameListener) {
                    ((RecorderExtraDrawFrameListener) RecorderController.getInstance().getExtraDrawFrameListener()).onDrawFrameBegin();
                }
                return 0;
            }

            @Override
            public void onFrameStart(SurfaceRenderer renderer) {
                surfaceTexture = previewUtil.getPreviewTexture();
                int what = 1;

                if (surfaceTexture == null) {
                    // Dispatch to app, error occurs.
                    what = -6;
                }
                if (what == 1 && !getVideoSettings().isEnableSimulateRecord() && recorder != null) {
                    recorder.applyRecordConfig(renderer);
                    recorder.initTransmit(EGL14.eglGetCurrentContext());
                }
                handler.obtainMessage(MSG_POST_INITIALIZE, what, 0)
                        .sendToTarget();
            }

            @Override
            public void onFrameRendered(SurfaceRenderer renderer, long dataPtr) {
                if (RecorderController.getInstance().getExtraDrawFrameListener() instanceof RecorderExtraDrawFrameListener) {
                    ((RecorderExtraDrawFrameListener) RecorderController.getInstance().getExtraDrawFrameListener()).onDrawFrameEnd();
                } else {
                    if (RecorderController.getInstance().getTextureCallback() instanceof IRecorderTextureCallBackEx) {
                        ((IRecorderTextureCallBackEx) RecorderController.getInstance().getTextureCallback()).onDrawFrameEnd();
                    }
                }
            }


        });
        renderer.setMessageListener(new SurfaceRenderer.MessageListener() {
            @Override
            public void onMessage(SurfaceRenderer renderer, int msgId, int msgInt, Object msgObj) {
                RecorderController.getInstance().dispatchMessage(msgId, msgInt, msgObj);
            }
        });
        renderer.setCustomEventHandler(new SurfaceRenderer.CustomEventHandler() {
            // Reused for every frame, so no array is allocated per frame.
            private float[] transformMatrix = new float[16];
            private ExtraDrawFrame extraFrame;

            @Override
            public long handleCustomEvent(SurfaceRenderer renderer, int textureId, int flags,
                                    Object imageData) {
                cameraTextureId = textureId;
                if (RecorderController.getInstance().getExtraDrawFrameListener() != null) {
                    // Made once and then refilled for each frame, so the listener receives the
                    // same object every time.
                    if (extraFrame == null) {
                        extraFrame = new ExtraDrawFrame();
                        extraFrame.internalObj = new RendererWrapper(renderer);
                    }
                    surfaceTexture.getTransformMatrix(transformMatrix);

                    extraFrame.textureId = textureId;
                    extraFrame.width = getVideoSettings().getOutputWidth();
                    extraFrame.height = getVideoSettings().getOutputHeight();
                    // The angle passed on is the display rotation plus 180: a display rotation of
                    // 90 gives 270.
                    extraFrame.degress = displayRotation + 180;
                    extraFrame.flags = flags;
                    long newTexture = RecorderController.getInstance().getExtraDrawFrameListener().onDrawFrame(extraFrame, previewUtil.getTimestamp(), null);
                    if (newTexture > 0 && newTexture != textureId) {
                        GLES20.glFinish();
                    }
                    return newTexture;
                }
                int newId;
                if (RecorderController.getInstance().getTextureCallback() != null) {
                    surfaceTexture.getTransformMatrix(transformMatrix);
                    newId = RecorderController.getInstance()
                            .getTextureCallback().onDrawFrame(textureId, transformMatrix, flags);
                    if (newId > 0 && newId != textureId) {
                        GLES20.glFinish();
                    }
                    return newId;
                }
                return 0;
            }
        });
        renderer.setBitmapListener(new SurfaceRenderer.BitmapListener() {
            // The same condition as getRenderMode is checked again under lock, so a bitmap that
            // arrives without a ready request is dropped.
            @Override
            public void onBitmapReady(SurfaceRenderer renderer, Bitmap screenshot) {
                synchronized (lock) {
                    if (pendingShot != null && (!pendingShot.focusFirst || pendingShot.ready)) {
                        RecorderCore2.this.onBitmapCaptured(screenshot);
                    }
                }
            }
        });
        setRenderer(renderer);
    }

    /**
     * The result is the smallest of four values: the screen's longer side, 1280, and the
     * configured shortest and longest sides. For a 1080x2340 screen with sides 720 and 1280: 2340,
     * then 1280, then 720, then 720.
     */
    private void applyMaxDimension() {
        int maxDimension = Math.max(Resources.getSystem().getDisplayMetrics().widthPixels,
                Resources.getSystem().getDisplayMetrics().heightPixels);
        maxDimension = Math.min(getVideoSettings().getShortestSide(), Math.min(maxDimension, 1280));
        maxDimension = Math.min(getVideoSettings().getLongestSide(), maxDimension);
        renderer.setMaxDimension(maxDimension);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (RecorderCore2.this) {
            stopAll();
            if (renderer != null) {
                renderer.destroy();
            }
            super.surfaceDestroyed(holder);
        }
    }

    /**
     * Picks the preview size and writes it back into the video configuration, so the output size
     * matches what the camera delivers. In the normal path the size helpers change wantSize in
     * place, which is why its fields are read afterwards. Auto clipping is used only when the
     * recording hint is off.
     */
    private void preparePreview() {
        int rotation = CameraUtils.getCameraDisplayOrientation(getContext(), cameraId);
        try {
            Camera.Parameters params = camera.getParameters();
            if (getVideoSettings().isEnableLowPreview()) {
                RecorderController.IntPair intPair = CameraUtils.chooseLowPreviewSize(camera,
                        params.getSupportedPreviewSizes());
                params.setPreviewSize(intPair.first, intPair.second);
                getVideoSettings().getVideoConfiguration().setSize(intPair.first, intPair.second);
            } else {
                Camera.Size wantSize = camera.new Size(getVideoSettings().getVideoConfiguration().getWidth(),
                        getVideoSettings().getVideoConfiguration().getHeight());
                if (getVideoSettings().isEnableCameraAutoClip() && !getVideoSettings().isEnableRecordingHint()) {
                    CameraUtils.selectSize(getVideoSettings().getClipConfig(), rotation, wantSize, params.getSupportedPreviewSizes());
                } else {
                    CameraUtils.chooseBestPreviewSize(wantSize, params.getSupportedPreviewSizes());
                }
                getVideoSettings().getVideoConfiguration().setSize(wantSize.width, wantSize.height);
                params.setPreviewSize(wantSize.width, wantSize.height);
            }

            camera.setParameters(params);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "preparePreview->" + e.getMessage());
            Camera.Size wantSize = camera.new Size(640, 480);
            Camera.Parameters params = camera.getParameters();
            if (getVideoSettings().isEnableLowPreview()) {
                RecorderController.IntPair intPair = CameraUtils.chooseLowPreviewSize(camera, params.getSupportedPreviewSizes());
                if (null != intPair) {
                    params.setPreviewSize(intPair.first, intPair.second);
                    getVideoSettings().getVideoConfiguration().setSize(intPair.first, intPair.second);
                }else {
                    CameraUtils.chooseBestPreviewSize(wantSize, params.getSupportedPreviewSizes());
                    params.setPreviewSize(wantSize.width, wantSize.height);
                    getVideoSettings().getVideoConfiguration().setSize(wantSize.width, wantSize.height);
                }
            } else {
                CameraUtils.chooseBestPreviewSize(wantSize, params.getSupportedPreviewSizes());
                params.setPreviewSize(wantSize.width, wantSize.height);
                getVideoSettings().getVideoConfiguration().setSize(wantSize.width, wantSize.height);
            }
            camera.setParameters(params);
        }


        // Runs after either path, so the front-facing flag always matches the camera that is open.
        updateFacing(cameraId);
    }

    /**
     * Queued render ticks and earlier releases are removed first, so exactly one release ends up
     * in the queue.
     */
    private void scheduleRelease() {
        handler.removeMessages(MSG_PREVIEW_RENDER);
        handler.removeMessages(MSG_RELEASE_PREVIEW);
        handler.obtainMessage(MSG_RELEASE_PREVIEW)
                .sendToTarget();
    }

    @SuppressWarnings("deprecation")
    private synchronized void openCamera() {
        try {
            if ((camera = Camera.open(cameraId)) != null) {
                cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, cameraInfo);
                if (zoomHandler != null) {
                    zoomHandler.setMainCamera(camera);
                }
                preparePreview();
                configureCameraParameters();
                if (zoomHandler != null) {
                    zoomHandler.initializeZoom();
                }

                displayRotation = CameraUtils.getCameraDisplayOrientation(getContext(), cameraId);
                try {
                    // An IOException is only printed, and startPreview is still called.
                    camera.setPreviewTexture(surfaceTexture);
                    camera.setPreviewCallback(this);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                camera.startPreview();
                focusAtCenter();
                previewRunning = true;
                switchingCamera = false;
                if (pendingAudio) {
                    startAudioRecording();
                }
                previewUtil.onCameraChanged(displayRotation, cameraMedia);
                final String msg = String.format(Locale.getDefault(),
                        "Use camera %d ,facing front:%s", cameraId,
                        isFrontFacing());
                // The start event goes out once per initialisation; when the editor license check
                // fails, -401 is sent instead, with no texture.
                if (pendingStart) {
                    if (RecorderController.checkEditorLicense()) {
                        RecorderController.getInstance().dispatchEvent(
                                1, msg,
                                surfaceTexture);
                    } else {
                        RecorderController.getInstance().dispatchEvent(-401, "Auth failed",
                                null);
                    }
                    pendingStart = false;
                }
                if (RecorderController.getInstance().getTextureCallback() instanceof IRecorderTextureCallBackEx) {
                    ((IRecorderTextureCallBackEx) RecorderController.getInstance().getTextureCallback())
                            .onGetCameraPreviewSize(getVideoSettings().getOutputWidth(), getVideoSettings().getOutputHeight(), displayRotation);
                }
                // Camera event 1 is sent on every successful open, switches included, unlike the
                // one-time start event above.
                RecorderController.getInstance().dispatchCamera(
                        1, msg);
            }
        } catch (Exception e) {
            if (camera != null) {
                camera.release();
                camera = null;
            }
            RecorderController.getInstance().dispatchCamera(
                    -2, e.getMessage());
            Logger.error(TAG,
                    "Camera open failed," + e.getMessage());
            e.printStackTrace();
            switchingCamera = false;
        }
    }

    /**
     * Reads the facing of the given index, not of the open camera. switchCamera uses this to
     * update the setting before the switch runs.
     */
    private void updateFacing(int cameraId) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        getVideoSettings().getVideoConfiguration().setFrontFacing(
                cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * Clamped to the range 1 to 2: three cameras give 2 and zero give 1, so the modulo in the
     * switch code never divides by zero.
     */
    private int countCameras() {
        return Math.max(1,
                Math.min(2, Camera.getNumberOfCameras()));
    }

    @SuppressWarnings("deprecation")
    private synchronized void closeCamera() {

        // Only a running preview is stopped and released. The camera field is then cleared, so
        // later calls see no camera.
        if (previewRunning && camera != null) {
            camera.stopPreview();
            try {
                // The texture and both preview callbacks are detached before release, so no more
                // frames reach onPreviewFrame.
                camera.setPreviewTexture(null);
            } catch (IOException e) {
            }
            camera.setPreviewCallback(null);
            camera.setPreviewCallbackWithBuffer(null);
            previewRunning = false;
            camera.release();
            camera = null;
        }
    }

    public void setSourceMirror(boolean mirror) {
        // No effect while the preview helper has no source controller.
        RecordSourceControl.SourceController sourceController = previewUtil.getSourceCallback();
        if (sourceController != null) {
            sourceController.setMirror(mirror);
        }
    }

    /**************************public **************************/

    public void startRecord(String path, String io, double audioStartOffset) throws RecorderException {
        if (isRecordingBusy()) {
            throw new RecorderException(-4, "Recording...");
        }
        Logger.debug(TAG, "startRecord(" + audioStartOffset + "): " + path);
        previewUtil.setSpeed(audioStartOffset);
        if (getVideoSettings().isEnableSimulateRecord()) {
            RecorderController.getInstance().dispatchRecordEvent(1, null);
            previewUtil.setSimulatePreview(true);
            return;
        }
        recorder.startRecording(path, io, audioStartOffset);
        recorder.setOrientation(getRecordRotation());
        // When deferred, the audio waits: pendingAudio is set, and openCamera starts it once preview
        // is running.
        if (canStartRecording()) {
            pendingAudio = true;
        } else {
            startAudioRecording();
        }
    }

    /**
     * Returns false while another shot is still open. A focus-first request starts centre focus,
     * and the shot waits until focus ends or the 2 s timer in focusAt runs out. A width or height
     * of 0 means the captured bitmap's own size.
     */
    public boolean requestShot(boolean isFocus, String path, int width, int height, int quality) {
        synchronized (lock) {
            if (shotInProgress) {
                return false;
            }
            pendingShot = new ShotRequest();
            if (isFocus) {
                pendingShot.focusFirst = true;
                focusAtCenter();
            } else {
                pendingShot.focusFirst = false;
            }
            pendingShot.path = path;
            pendingShot.width = width;
            pendingShot.height = height;
            pendingShot.quality = quality;
            shotInProgress = true;
        }
        return true;
    }

    /**
     * Same flow as requestShot, but a busy state is ignored without notice, and the flipped bitmap
     * goes to the callback instead of a file.
     */
    public void requestShotCallback(boolean isFocus, ShotPictureCallBack callBack) {
        synchronized (lock) {
            if (shotInProgress) {
                return;
            }
            pendingShot = new ShotRequest();
            if (isFocus) {
                pendingShot.focusFirst = true;
                focusAtCenter();
            } else {
                pendingShot.focusFirst = false;
            }
            pendingShot.callback = callBack;
            shotInProgress = true;
        }
    }

    /**
     * Puts the speed back to 1.0 and sends the preview-enable message with arg1 0. The capture is
     * stopped before requestStop(true), so no more audio reaches the recorder.
     */
    public boolean stopRecording() {
        previewUtil.setSpeed(1.0);
        handler.sendEmptyMessage(MSG_PREVIEW_ENABLE);
        if (getVideoSettings().isEnableSimulateRecord()) {
            previewUtil.setSimulatePreview(false);
            RecorderController.getInstance().dispatchRecordStopEvent(1, null);
            return true;
        }
        if (audioCapture != null) {
            audioCapture.stopCapture();
            audioCapture = null;
        }
        return recorder.requestStop(true);
    }

    public void setMuted(boolean mute) {
        recorder.setMuted(mute);
    }

    /**
     * stopAll queues the camera release, and quitSafely lets messages already due run before the
     * looper ends, so join waits for that release. closeCamera is then called directly, which
     * handles a camera that is still open.
     */
    public void release() {
        stopAll();
        if (recorder != null) {
            recorder.release();
        }
        if (null != handlerThread) {
            handlerThread.quitSafely();
            try {
                handlerThread.join();
            } catch (InterruptedException e) {
            }
            handlerThread = null;
        }
        if (null != renderer) {
            renderer.release();
            renderer = null;
        }
        closeCamera();
        if (previewUtil != null) {
            previewUtil.getBlendManager().isReady();
            previewUtil.releasePreview();
        }


    }

    /**
     * Reads the stored setting, which switchCamera changes before the camera itself is switched.
     */
    public boolean isFrontFacing() {
        return getVideoSettings().getVideoConfiguration().isFacingFront();
    }

    /**
     * Ignored while the recorder is busy, so the recording orientation stays fixed during a
     * recording.
     */
    public void setRotation(int rotation) {
        if (recorder != null && !recorder.isBusy()) {
            if (this.rotation != rotation) {
                this.rotation = rotation;
            }
        }
    }

    public void attachContext() {
        previewUtil.updateWatermark(getContext());
    }

    /**
     * The flag is stored even with no camera open and is applied by configureCameraParameters on
     * the next open. Returns true whenever the parameters could be read, even if the device has no
     * torch; returns false with no camera or after an exception.
     */
    public boolean setTorchEnabled(boolean on) {
        torchOn = on;
        if (camera != null) {
            try {
                Camera.Parameters params = camera.getParameters();
                if (CameraUtils.isModeSupported(Camera.Parameters.FLASH_MODE_TORCH, params.getSupportedFlashModes())) {
                    params.setFlashMode(torchOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(params);
                }
                return true;
            } catch (Exception e) {
                Logger.error(TAG, "setFlashMode->" + e.getMessage() + "..");
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Quarter turns are mirrored: 90 gives 270, 270 gives 90, and 0 and 180 stay as they are; 450
     * first becomes 90 and then 270.
     */
    public int getRecordRotation() {
        int rotation = this.rotation % 360;
        if (rotation % 180 != 0) {
            rotation = (rotation + 180) % 360;
        }
        return rotation;
    }

    public int getRecordStatus() {
        return recorder != null ? recorder.getStatus() : -1;
    }

    public int getRecordState() {
        return recorder != null ? recorder.getState() : -1;
    }

    public boolean isRecordingPaused() {
        return recorder != null ? recorder.isPaused() : false;
    }

    public boolean isRecordingActive() {
        return recorder != null ? recorder.isActive() : false;
    }

    /**
     * False until the preview is ready; after that the frame node decides.
     */
    public boolean canApplyFilter() {
        if (previewUtil != null && previewReady) {
            RecorderFrameNode frameNode = previewUtil.getFrameNode();
            return frameNode.isReady();
        }
        return false;
    }

    public boolean canTransmit() {
        if (previewUtil != null && previewReady) {
            RecorderMediaHolder holder = previewUtil.getMediaHolder();
            return holder.isReady();
        }
        return false;
    }

    /**
     * Returns false only when the preview is ready (outside state 3 also running) and no recorder
     * is recording; every other case returns true. startRecord calls it after
     * recorder.startRecording, so there the recorder's own state decides.
     */
    public boolean canStartRecording() {
        if (RecorderController.getInstance().getState() == 3) {
            if (previewReady) {
                if (recorder == null || !recorder.isRecording()) {
                    return false;
                }
            }
            return true;
        }
        if (previewReady && previewRunning) {
            if (recorder == null || !recorder.isRecording()) {
                return false;
            }
        }
        return true;
    }

    public boolean isBlendReady() {
        if (previewUtil != null && previewReady) {
            return previewUtil.getBlendManager().isReady();
        }
        return false;
    }

    /**
     * Counts simulated preview as busy, as well as a recorder that is either busy or active.
     */
    public boolean isRecordingBusy() {
        return (previewUtil != null && previewUtil.isSimulated()) || (recorder != null && (recorder.isBusy() || recorder.isActive()));
    }

    /**
     * The encoder type is the ordinal of the controller's record mode.
     */
    public void applyRecorderSettings() {
        if (recorder != null) {
            recorder.setEncoderType(RecorderController.getInstance().getRecordMode().ordinal());
            recorder.setMuted(RecorderController.getInstance().isMuted());
        }
    }

    public void applyCameraCount() {
        if (recorder != null) {
            recorder.setCameraCount(RecorderController.getInstance()
                    .getBeautyLevel());
        }
    }

    public void setZoomHandler(ICameraZoomHandler zoomHandler) {
        this.zoomHandler = zoomHandler;
    }

    public void setSkinBeauty(VisualFilterConfig.SkinBeauty param) {
        // A null parameter or a missing source controller is ignored.
        RecordSourceControl.SourceController sourceController = previewUtil.getSourceCallback();
        if (null != sourceController && param != null) {
            sourceController.setSkinBeauty(param);
        }
    }

    /**
     * 设置美型系数
     *
     * @param param 美型参数
     */
    public void setFaceAdjustment(VisualFilterConfig.FaceAdjustment param) {
        RecordSourceControl.SourceController sourceController = previewUtil.getSourceCallback();
        if (null != sourceController) {
            sourceController.setFaceAdjustment(param);
        }
    }

    public void setBeautyLevel(float level) {
        if (null != previewUtil) {
            previewUtil.getSourceCallback().setBeautyLevel(level);
        }
    }

    public void setFilter(String path) {
        if (null != previewUtil) {
            previewUtil.getSourceCallback().loadFilter(getContext(), path);
        }
    }

    /**
     * 0 while no preview is running, even if camera info from an earlier open is still held.
     */
    public int getCameraOrientation() {
        if (previewRunning && cameraInfo != null) {
            return cameraInfo.orientation;
        }
        return 0;
    }

    public void setFlip(boolean flipHorizontal, boolean flipVertical) {
        previewUtil.getSourceCallback().setFlip(flipHorizontal, flipVertical);
    }

    /**
     * The only sender that uses arg1 1, so it is the path that turns the preview nodes on.
     */
    public void requestPreviewEnable() {
        handler.obtainMessage(MSG_PREVIEW_ENABLE, 1, 0)
                .sendToTarget();
    }

    public void setPreviewActive(boolean active) {
        if (null != recorder) {
            recorder.setPreviewActive(active);
        }
    }

    /**
     * Made once around the source callback and reused; openCamera and takeSnapshot pass it to the
     * preview helper.
     */
    public MediaObject getMediaObject() {
        if (cameraMedia == null) {
            cameraMedia = new CameraMedia(previewUtil.getSourceCallback());
        }
        return cameraMedia;
    }

    public void requestPreviewUpdate() {
        handler.sendEmptyMessage(MSG_RESET_NODES);
    }

    public void requestStopNodes() {
        handler.sendEmptyMessage(MSG_STOP_NODES);
    }

    /**
     * Removes queued ticks, and with takePic true onPreviewFrame stops scheduling new ones. The
     * source control is disabled and the camera media released, then the media is handed back to
     * the helper on the handler thread with the current display orientation. The result is the AE
     * holder's readiness, not whether the snapshot happened.
     */
    public synchronized boolean takeSnapshot(boolean takePic) {
        if (previewUtil == null || !previewReady) {
            return false;
        }
        handler.removeMessages(MSG_PREVIEW_RENDER);
        snapshotting = takePic;
        RecordSourceControl.SourceController sourceController = previewUtil.getSourceCallback();
        RecordSourceControl sourceControl = sourceController.getSourceControl();
        if (null != sourceControl) {
            sourceControl.setEnabled(false);
            if (cameraMedia != null) {
                cameraMedia.release();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int rotation = CameraUtils.getCameraDisplayOrientation(getContext(), cameraId);
                    previewUtil.onCameraChanged(rotation, cameraMedia);

                }
            });
        }

        return previewUtil.getAeHolder().isReady();
    }

    /**
     * Clearing snapshotting resumes render ticks. frameDelay 100 spaces the next tick 100 ms
     * apart; the tick then resets it to 0. The duration is turned from seconds to milliseconds:
     * 2.5 becomes 2500.
     */
    public synchronized RecorderAEFragmentCtrl addAeFragment(AEFragmentInfo aeFragment, RecorderAEFragmentCtrl.Parameters parameters) {
        if (previewUtil == null || !previewReady) {
            return null;
        }
        snapshotting = false;
        handler.removeMessages(MSG_PREVIEW_RENDER);
        frameDelay = 100;
        RecorderAEFragmentCtrl result = previewUtil.getAeHolder().createAeCtrl(getContext(), aeFragment, parameters);
        previewUtil.setDuration((int) (aeFragment.getDuration() * 1000));
        return result;
    }

    public synchronized boolean addAeInfo(AEFragmentInfo aeFragmentInfo) {
        if (previewUtil != null && previewReady) {
            return previewUtil.getAeHolder().addAeInfo(aeFragmentInfo);
        }
        return false;
    }

    /**
     * Same render pause and 100 ms spacing as addAeFragment; the blend manager supplies the
     * controller.
     */
    public RecorderBlendEffectCtrl createBlendCtrl(BlendEffectObject blendEffect) {
        if (previewUtil == null || !previewReady) {
            return null;
        }
        snapshotting = false;
        handler.removeMessages(MSG_PREVIEW_RENDER);
        frameDelay = 100;
        return previewUtil.getBlendManager().getController(blendEffect);
    }

    public boolean addBlendEffect(BlendEffectObject baseObject) {
        if (previewUtil != null && previewReady) {
            return previewUtil.getBlendManager().getController(baseObject) != null;
        }
        return false;
    }

    /**
     * Same render pause and spacing as the other layer controllers; returns null until the preview
     * is ready.
     */
    public RecorderMediaObjectCtrl createMediaCtrl(MediaObject baseObject, boolean useAlpha) {
        if (previewUtil == null || !previewReady) {
            return null;
        }
        snapshotting = false;
        handler.removeMessages(MSG_PREVIEW_RENDER);
        frameDelay = 100;
        return previewUtil.getMediaHolder().createMediaCtrl(baseObject, useAlpha);
    }

    public boolean addMedia(MediaObject baseObject) {
        if (previewUtil != null && previewReady) {
            return previewUtil.getMediaHolder().addMedia(baseObject);
        }
        return false;
    }

    public RecorderFilterEffectCtrl addFilterEffect(EffectInfo effectInfo, int layerIndex) {
        if (previewUtil != null && previewReady) {
            RecorderFrameNode frameNode = previewUtil.getFrameNode();
            return frameNode.addFilterEffect(effectInfo, layerIndex);
        }
        return null;
    }

    public boolean addEffect(EffectInfo effectInfo) {
        if (previewUtil != null && previewReady) {
            RecorderFrameNode frameNode = previewUtil.getFrameNode();
            return frameNode.addEffect(effectInfo);
        }
        return false;
    }

    /**
     * With a front camera or no camera, a waiting shot is released at once. Centre focus in auto
     * mode uses the camera's own autoFocus; every other case maps the view point to the output
     * size through FocusHelper. Both paths also post a 2 s timer that releases the shot, so a
     * focus that never calls back cannot hold it; calls after the first change nothing.
     */
    public void focusAt(boolean isCenter, int x, int y, final AutoFocusCallback callback) {
        if (isFrontFacing()) {
            flushPendingShot();
            return;
        }

        if (camera == null) {
            flushPendingShot();
            return;
        }

        if (isCenter && "auto".equals(camera.getParameters().getFocusMode())) {
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (callback != null) {
                            callback.onAutoFocus(success);
                        }
                        flushPendingShot();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flushPendingShot();
                }
            }, 2000);
            return;
        }

        int videoWidth = getVideoSettings().getOutputWidth();
        int videoHeight = getVideoSettings().getOutputHeight();
        FocusHelper.focusAt(camera, x, y, getWidth(), getHeight(), videoWidth,
                videoHeight, new AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean value) {
                        if (callback != null) {
                            callback.onAutoFocus(value);
                        }
                        flushPendingShot();
                    }
                });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                flushPendingShot();
            }
        }, 2000);
    }

    public void focusAtCenter() {
        focusAt(true, getWidth() / 2, getHeight() / 2, null);
    }

    public Camera getCamera() {
        return camera;
    }

    public RecorderPreviewUtil getPreviewUtil() {
        return previewUtil;
    }

    public boolean isTorchOn() {
        return torchOn;
    }

    public Recorder getRecorderInstance() {
        return recorder;
    }

    /**
     * Allowed only in controller state 0 and when no switch is queued. The facing setting moves to
     * the next camera at once, while the actual close and reopen happen on the handler thread.
     */
    public boolean switchCamera() {
        if (handler != null) {
            if (RecorderController.getInstance().getState() == 0) {
                if (switchingCamera) {
                    Logger.warn(TAG, "Camera switching...");
                    return false;
                }
                switchingCamera = true;
                updateFacing((cameraId + 1) % countCameras());
                handler.obtainMessage(MSG_CHANGE_CAMERA_FACING)
                        .sendToTarget();
                return true;
            }
        }
        return false;
    }

    public Camera.Parameters getCameraParameters() {
        return camera != null ? camera.getParameters() : null;
    }

    /**
     * Reads shotInProgress under the view monitor, not under lock.
     */
    public synchronized boolean isShooting() {
        return shotInProgress;
    }

    /**
     * Only a focus-first request is changed; a request without focus is already ready for
     * getRenderMode.
     */
    private void flushPendingShot() {
        synchronized (lock) {
            if (pendingShot != null && pendingShot.focusFirst) {
                pendingShot.ready = true;
            }
        }
    }

    /**
     * Reached from the bitmap listener while it holds lock. A zero width or height replaces both
     * values with the bitmap's size. Clearing pendingShot returns getRenderMode to 0, while
     * shotInProgress stays true until the pool thread is done.
     */
    public void onBitmapCaptured(final Bitmap bitmap) {
        final ShotRequest request = pendingShot;
        if (request.height == 0 || request.width == 0) {
            request.width = bitmap.getWidth();
            pendingShot.height = bitmap.getHeight();
        }
        ThreadPoolUtils.executeEx(new Runnable() {
            @Override
            public void run() {
                processShotBitmap(request, bitmap);
            }
        });
        pendingShot = null;
    }

    @SuppressLint("WrongThread")
    private void processShotBitmap(ShotRequest request, Bitmap bitmap) {
        Bitmap shotCanvas = null;
        Bitmap copyBitmap = null;

        try {
            // Flip the captured frame vertically
            Matrix matrix = new Matrix();
            // Traced for a point (x, y) in a w by h bitmap: rotating 180 about the centre gives
            // (w-x, h-y), scaling by -1 gives (x-w, h-y), and the translate gives (x, h-y).
            matrix.postRotate(180, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
            matrix.postScale(-1, 1);
            matrix.postTranslate(bitmap.getWidth(), 0);
            copyBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // The renderer's bitmap is no longer needed once the flipped copy exists.
            bitmap.recycle();

            // A callback gets the flipped copy itself; no file is written and the copy is not
            // recycled here.
            if (request.callback != null) {
                request.callback.onShotPicture(copyBitmap);
                return;
            }

            // A different size is drawn through a source rectangle from fixClipRect for the
            // target's aspect ratio, then filtered into the target size.
            if (request.width == copyBitmap.getWidth() && request.height == copyBitmap.getHeight()) {
                shotCanvas = copyBitmap;
            } else {
                shotCanvas = Bitmap.createBitmap(request.width, request.height,
                        copyBitmap.getConfig());
                Canvas canvas = new Canvas(shotCanvas);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                Rect src = new Rect();
                float viewAspectRatio = shotCanvas.getWidth() / (float) shotCanvas.getHeight();
                MiscUtils.fixClipRect(viewAspectRatio, copyBitmap.getWidth(), copyBitmap.getHeight(), src);
                canvas.drawBitmap(copyBitmap, src, new Rect(0, 0, shotCanvas.getWidth(),
                        shotCanvas.getHeight()), paint);
            }
            FileOutputStream out = new FileOutputStream(request.path);
            shotCanvas.compress(Bitmap.CompressFormat.JPEG,
                    request.quality, out);
            out.close();
            RecorderController.getInstance().dispatchShot(1,
                    request.path);
        } catch (Exception | OutOfMemoryError e) {
            if (request.callback != null) {
                request.callback.onShotFailed(-7, e.getMessage());
            } else {
                RecorderController.getInstance().dispatchShot(-7, e.getMessage());
            }
        } finally {

            // When the sizes match, shotCanvas is the copy itself, so recycling it once covers
            // both; the copy is recycled separately only when it is a different bitmap and no
            // callback owns it.
            if (null != shotCanvas) {
                try {
                    shotCanvas.recycle();
                } catch (Exception ex) {
                }

            }
            if (null == request.callback && copyBitmap != null && shotCanvas != null && shotCanvas != copyBitmap) {
                try {
                    copyBitmap.recycle();
                } catch (Exception ex) {
                }
            }
            // Done last so a new request is accepted only after this one has been handled.
            pendingShot = null;
            shotInProgress = false;
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (RecorderCore2.this.camera == null) {
            return;
        }
        if (null != RecorderController.getInstance().getPreviewCallback()) {
            VideoConfig2 videoConfig = getVideoSettings().getVideoConfiguration();
            if (null != data) {
                RecorderController.getInstance().getPreviewCallback().onPreviewFrame(data,
                        videoConfig.getWidth(),
                        videoConfig.getHeight());
            } else {
                RecorderController.getInstance().getPreviewCallback().onPreviewFrame(null, 0, 0);
            }
        }
        synchronized (RecorderCore2.this) {
            if (!snapshotting) {
                if (frameDelay > 0) {
                    handler.sendEmptyMessageDelayed(MSG_PREVIEW_RENDER, frameDelay);
                } else {
                    handler.sendEmptyMessage(MSG_PREVIEW_RENDER);

                }
            }
        }
    }

    /**
     * One pending still shot. ready is set when focus finishes, and only matters for focusFirst; a
     * callback replaces the file path; a width or height of 0 means the bitmap's own size.
     */
    public static class ShotRequest {
        public int width;
        public int height;
        public int quality;
        public String path;
        public boolean ready;
        public boolean focusFirst;
        public ShotPictureCallBack callback;

        /**
         * Private, so requests are only created by requestShot and requestShotCallback.
         */
        private ShotRequest() {
        }
    }
}
