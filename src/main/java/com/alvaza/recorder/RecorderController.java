/*
 * Wraps one shared recorder engine behind a single facade that a UI layer drives: bindView puts
 * the engine view into a container, init loads native code and sets up licensing, and the record,
 * effect, music and camera calls pass to the engine once it exists. The int state chooses which
 * source answers record calls: -1 means unbound, 0 and 3 mean the bound engine (3 when the
 * callback also takes an extra-source surface), and 2 means a custom recorder source. Settings
 * such as volume, output path, zoom and camera flags are stored here first and pushed to the
 * engine if one exists, so they survive until the engine is created. Events coming back from the
 * engine go out through dispatch methods, mostly posted to the main thread, and each one checks
 * the callback again before delivering it.
 */
package com.alvaza.recorder;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.alvaza.Music;
import com.alvaza.base.auth.LiveUtils;
import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.base.ireader.ExImageReader;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.CpuInfoReader;
import com.alvaza.base.lib.utils.DeviceSupportUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.listener.ExtraDrawFrameListener;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.Watermark;
import com.alvaza.recorder.api.AutoFocusCallback;
import com.alvaza.recorder.api.ICameraZoomHandler;
import com.alvaza.recorder.api.IRecorderCallBack;
import com.alvaza.recorder.api.IRecorderCallBackShot;
import com.alvaza.recorder.api.IRecorderExtSourceCallBack;
import com.alvaza.recorder.api.IRecorderInfoCallBack;
import com.alvaza.recorder.api.IRecorderPreivewCallBack;
import com.alvaza.recorder.api.IRecorderSourceCustom;
import com.alvaza.recorder.api.IRecorderTextureCallBack;
import com.alvaza.recorder.api.OSDBuilder;
import com.alvaza.recorder.api.RecorderAEFragmentCtrl;
import com.alvaza.recorder.api.RecorderBlendEffectCtrl;
import com.alvaza.recorder.api.RecorderConfig;
import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.recorder.api.RecorderFilterEffectCtrl;
import com.alvaza.recorder.api.RecorderMediaObjectCtrl;
import com.alvaza.recorder.api.ShotPictureCallBack;
import com.alvaza.recorder.modal.VideoConfig2;
import com.alvaza.recorder.camera.CameraUtils;
import com.alvaza.recorder.camera.ErrorLogger;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.EnvironmentChecker;
import com.alvaza.utils.internal.NativeLibLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * UI与录制逻辑的控制逻辑
 *
 */
public class RecorderController {
    /**
     * Set when a duration reset is asked for while recording is live; dispatchRecordEnd clears it
     * and retries the reset.
     */
    private boolean pendingReset;
    private CustomRecorderSource customSource;
    private RecorderVideoSettings videoSettings = new RecorderVideoSettings();
    private Context appContext;
    private IRecorderCallBack recorderCallBack;
    private IRecorderInfoCallBack infoCallBack;
    /**
     * -1 after construction or reset, 0 or 3 after bindView, 2 after getCustomSource;
     * isCoreActive, isRecording, applyMusic and stopRecord branch on it.
     */
    private int state = -1;//状态
    private String outputPath;
    private long durationMs;
    private OSDBuilder osdBuilder;
    private ViewGroup parentView;
    private MusicPlayerManager musicCtrl;
    private MusicFilterType musicFilterType = null;
    private boolean inputEnabled;
    private boolean cameraStarted;
    private IRecorderTextureCallBack textureCallBack;
    private RecorderCore2 recorderCore;
    private IRecorderPreivewCallBack previewCallBack;
    private boolean debugEnabled;//是否是调试；
    private float volume = 1.0F;
    private int defaultMode = 3;
    private boolean audioEnabled = true;
    private String authCode;
    private boolean mirrorEnabled = true;
    private Watermark watermark;
    private ExtraDrawFrameListener extraDrawFrameListener;
    /**
     * Stored by setZoom and read back by both getZoomValue and getSpeed; -1 until something sets
     * it.
     */
    private int zoomValue = -1;
    private int beautyLevel = 100;
    private boolean muted;
    private boolean orientationLocked;
    /**
     * Preview timestamp captured by startRecord just before recording begins.
     */
    private long baseTimestamp;
    @SuppressLint("StaticFieldLeak")
    private static RecorderController instance;
    /**
     * Maps a generated numeric id string to the registered path; pathIds holds the reverse lookup
     * keyed by the path's hashCode.
     */
    private LinkedHashMap<String, String> pathMap = new LinkedHashMap();
    private SparseArray<String> pathIds = new SparseArray();
    /**
     * Only messages with what == 1, sent by postMessage, are handled: arg1 and arg2 go to
     * onGetRecordStatus with a third argument of 0, and any other message is ignored.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                if (RecorderController.this.recorderCallBack != null) {
                    RecorderController.this.recorderCallBack.onGetRecordStatus(msg.arg1, msg.arg2, 0);
                }
            }

            return false;
        }
    });

    private RecorderController() {
    }

    /**
     * Tries the editor base license first and falls back to the PE base license only when that
     * result is non-zero. A result of 0 returns true, 1 (expired) and -1 (unavailable) log and
     * return false, and any other code also returns true.
     */
    public static boolean checkEditorLicense() {
        int peResult = AlvaZaAuth.enableEditorBase();
        if (peResult != 0)
            peResult = AlvaZaAuth.enablePEBase();
        if (peResult == 0) {
            return true;
        } else if (peResult == 1) {
            Log.e("RecorderCore", "This feature has expired, please contact us!");
            return false;
        } else if (peResult == -1) {
            Log.e("RecorderCore", "This feature is not yet available!");
            return false;
        }
        return true;
    }

    /**
     * Created lazily on the first call and reused afterward; reset and release clear the fields
     * but never this reference.
     */
    public static RecorderController getInstance() {
        if (instance == null) {
            instance = new RecorderController();
        }
        return instance;
    }

    public int getMinExposure() {
        return recorderCore != null && recorderCore.getCameraParameters() != null ? recorderCore.getCameraParameters().getMinExposureCompensation() : 0;
    }

    public boolean isActive() {
        return recorderCore != null ? recorderCore.isActive() : false;
    }

    /**
     * In states 0 and 3 this asks the engine whether it has started, and in state 2 it asks the
     * custom source whether it is recording. A state of 0 or 3 with no engine falls through to the
     * state-2 check and returns false.
     */
    public boolean isCoreActive() {
        if (this.state == 0 || this.state == 3) {
            if (this.recorderCore != null) {
                return this.recorderCore.isStarted();
            }
        }
        if (this.state == 2 && this.customSource != null) {
            return this.customSource.isRecording();
        }
        return false;
    }

    /**
     * Returns the engine's camera orientation, or -1 when there is no engine.
     */
    public int getCameraId() {
        return recorderCore != null ? recorderCore.getCameraOrientation() : -1;
    }

    public boolean isPreviewStarted() {
        return recorderCore != null ? recorderCore.isPreviewStarted() : false;
    }

    public boolean isSurfaceReady() {
        return recorderCore != null ? recorderCore.isSurfaceReady() : false;
    }

    public boolean isTransmitting() {
        return recorderCore != null ? recorderCore.canTransmit() : false;
    }

    public IRecorderTextureCallBack getTextureCallBack() {
        return this.textureCallBack;
    }

    public boolean isRunning() {
        return recorderCore != null ? recorderCore.isRunning() : false;
    }

    public boolean hasOsdBuilder() {
        return this.osdBuilder != null;
    }

    public float getVolume() {
        return this.volume;
    }

    /**
     * Returns every field that a session sets to its starting value and tears down the custom
     * source, the engine and the container views. Any exception raised along the way is swallowed,
     * so the steps after the failing one are skipped silently.
     */
    public void reset() {
        try {
            this.state = -1;
            // Drops queued progress messages first, so no onGetRecordStatus arrives after the
            // callback is cleared below.
            this.mainHandler.removeCallbacksAndMessages(null);
            this.musicCtrl = null;
            this.durationMs = 0L;
            this.pendingReset = false;
            this.outputPath = null;
            this.volume = 1.0F;
            this.previewCallBack = null;
            // Clears the texture callback and the camera flags and pushes them to the engine while
            // it still exists, just before it is released.
            this.setTextureCallBack((IRecorderTextureCallBack) null, false);
            this.infoCallBack = null;
            this.recorderCallBack = null;
            if (this.customSource != null) {
                this.customSource.releaseRecorder();
                this.customSource = null;
            }

            // Pending engine messages are removed before release so that none runs against a
            // released engine.
            if (this.recorderCore != null) {
                if (this.recorderCore.getHandler() != null) {
                    this.recorderCore.getHandler().removeCallbacksAndMessages(null);
                }

                this.recorderCore.release();
                this.recorderCore = null;
            }

            this.osdBuilder = null;
            if (this.parentView != null) {
                this.parentView.removeAllViews();
                this.parentView = null;
            }
        } catch (Exception e) {
            ;
        }

    }

    public boolean isRecordingPaused() {
        return recorderCore != null ? recorderCore.isRecordingPaused() : false;
    }

    public boolean isBeautifyEnabled() {
        return this.getSettings().isEnableBeautify();
    }

    public boolean canRecord() {
        return recorderCore != null ? recorderCore.canRecord() : false;
    }

    public int getMaxExposure() {
        return recorderCore != null && recorderCore.getCameraParameters() != null ? recorderCore.getCameraParameters().getMaxExposureCompensation() : 0;
    }

    public int getZoomValue() {
        return this.zoomValue;
    }

    /**
     * Created lazily. Each call rebinds the current engine's preview util, so the controller
     * follows an engine that was replaced after a new bindView.
     */
    public MusicPlayerManager getMusicCtrl() {
        if (musicCtrl == null) {
            musicCtrl = new MusicPlayerManager();
        }
        if (recorderCore != null) {
            musicCtrl.setPreviewUtil(recorderCore.getPreviewUtil());
        }
        return musicCtrl;
    }

    public int pauseRecord() {
        // -28 is returned whenever the core is missing, not started, or already paused; otherwise
        // its recorder pauses.
        if (recorderCore == null || !recorderCore.isStarted() || recorderCore.isRecordingPaused()) {
            return -28;
        }
        return recorderCore.getRecorderInstance().pauseRecord();
    }

    public boolean isMusicReady() {
        return this.getMusicCtrl().removeAllMusic();
    }

    public boolean isCallActive() {
        return this.textureCallBack != null && this.cameraStarted;
    }

    public boolean isLowLight() {
        return this.recorderCore != null ? this.recorderCore.isLowLight() : false;
    }

    /**
     * Null until bindView has created an engine.
     */
    public MediaObject getMediaObject() {
        return this.recorderCore != null ? this.recorderCore.getMediaObject() : null;
    }

    public void releaseView() {
        if (this.recorderCore != null) {
            this.recorderCore.releaseView();
        }

    }

    /**
     * Recreated if it was ever nulled, so callers such as isBeautifyEnabled and applyConfig always
     * get an object.
     */
    public RecorderVideoSettings getSettings() {
        if (this.videoSettings == null) {
            this.videoSettings = new RecorderVideoSettings();
        }

        return this.videoSettings;
    }

    public boolean isRecording() {
        // Asks whichever source matches the current state whether it is recording. Any other
        // state returns false.
        if (this.state != 0 && (this.state != 3 || this.recorderCore == null)) {
            if (this.state == 2 && this.customSource != null) {
                return this.customSource.isRecording();
            } else {
                return false;
            }
        } else {
            return this.isCoreActive() ? this.recorderCore.isRecordingActive() : false;
        }
    }

    /**
     * Gives a texture id only while the engine has started and recording is paused; in every other
     * case it returns -1.
     */
    public int getCameraTextureId() {
        return this.recorderCore != null && this.recorderCore.isStarted() && this.recorderCore.isRecordingPaused() ? this.recorderCore.getCameraTextureId() : -1;
    }

    public boolean isRecordingActive() {
        return this.recorderCore != null ? this.recorderCore.isRecordingActive() : false;
    }

    public boolean isApiSupported() {
        return CoreUtils.hasJELLY_BEAN_MR2();
    }

    public boolean isAudioEnabled() {
        return this.audioEnabled;
    }

    /**
     * Releases the engine but, unlike reset, keeps the callbacks, the state and the container
     * reference.
     */
    public void releaseResources() {
        if (this.recorderCore != null) {
            // The engine is only created inside bindView after parentView is set, and reset clears
            // both together, so parentView is set whenever the engine exists.
            this.parentView.removeView(this.recorderCore);
            this.recorderCore.release();
            this.recorderCore = null;
        }

        // Runs even when no engine exists, with false as the flag.
        RecorderCore.clearAllResource(false);
        if (this.musicCtrl != null) {
            this.musicCtrl.removeAllMusic();
        }

    }

    public int getExposureCompensation() {
        return this.getSettings().getExposureCompensation();
    }

    public boolean isInputEnabled() {
        return this.inputEnabled;
    }

    public MusicFilterType getMusicFilterType() {
        return this.musicFilterType;
    }

    /**
     * Forgets every registered path in both directions. Ids handed out earlier are no longer
     * recognised, and numbering starts again at the base value.
     */
    public boolean clearPaths() {
        this.pathMap.clear();
        this.pathIds.clear();
        return true;
    }

    public RecorderConfig getRecorderConfig() {
        return this.getSettings();
    }

    public long getDurationMs() {
        return this.durationMs;
    }

    public int getState() {
        return this.state;
    }

    public Watermark getWatermark() {
        return this.watermark;
    }

    public ExtraDrawFrameListener getExtraDrawFrameListener() {
        return this.extraDrawFrameListener;
    }

    public IRecorderPreivewCallBack getPreviewCallBack() {
        return this.previewCallBack;
    }

    public int getBeautyLevel() {
        return this.beautyLevel;
    }

    /**
     * While the engine or custom source is live, the reset is only marked as pending, and the
     * running recording keeps its limit. Otherwise the local limit drops to 0 at once and the
     * engine's duration is reset as well.
     */
    public void resetDuration() {
        if (this.isCoreActive()) {
            this.pendingReset = true;
        } else {
            this.durationMs = 0L;
            if (this.recorderCore != null) {
                this.recorderCore.resetDuration();
            }
        }

    }

    /**
     * Reports a status code through the same prepared callback used for surface readiness, with no
     * surface texture.
     */
    private void dispatchStatus(int code, String desc) {
        this.onSurfacePrepared(code, desc, (SurfaceTexture) null);
    }

    /**
     * From API 23 on, the engine is created only when CAMERA permission is granted. When it is
     * missing, onPermissionFailed receives -101 with a message naming the permission, and no
     * engine is created. In every path the stored camera flags are then pushed again, so a new
     * engine picks up any texture-callback or draw-listener state set before it existed.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void createCore(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean permissionError = false;
            StringBuilder error = new StringBuilder();
            error.append("Request permission ");
            if (MiscUtils.checkSelfPermission(context, "android.permission.CAMERA") != 0) {
                permissionError = true;
                error.append("android.permission.CAMERA");
            }

            if (permissionError) {
                if (this.recorderCallBack != null) {
                    this.recorderCallBack.onPermissionFailed(-101, error.toString());
                }
            } else {
                this.recorderCore = new RecorderCore2(context);
            }
        } else {
            this.recorderCore = new RecorderCore2(context);
        }

        this.applyCameraState(this.cameraStarted, this.inputEnabled);
    }

    /**
     * Returns false at once if the environment check throws for the given directory, with nothing
     * initialised. Otherwise it stores the application context, reads CPU info, loads native
     * libraries unless notLoadSo is set, and ends with the license setup, whose result it returns.
     */
    public boolean init(Context context, String key, String secret, String dir, String authCode, boolean notLoadSo) {
        try {
            EnvironmentChecker.check(context, new File(dir));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return false;
        }

        this.appContext = context.getApplicationContext();
        this.authCode = authCode;
        CoreUtils.init(this.appContext);
        CpuInfoReader.readCpuAllInfo();
        // Both native loading steps are skipped when notLoadSo is true, but the three native_init
        // calls below always run.
        if (CoreUtils.hasJellyBean() && !notLoadSo) {
            NativeLibLoader.initialize(context, null);
        }

        // The image reader's native part is set up only on KitKat or newer.
        if (CoreUtils.hasKitKat() && !notLoadSo) {
            ExImageReader.native_init();
        }

        RecorderPreviewUtil.native_init();
        Recorder.native_init();
        RecordMediaPlayer.native_init();
        return this.initAuth(key, secret);
    }

    /**
     * Delivers onRecordEnd through the engine view's post queue, and only when both a callback and
     * an engine exist. Whether or not that happens, a duration reset that was deferred during
     * recording is retried here.
     */
    public void dispatchRecordEnd(final int code, final String message) {
        if (this.recorderCallBack != null && this.recorderCore != null) {
            this.recorderCore.post(new Runnable() {
                @Override
                public void run() {
                    // The callback is checked again inside the runnable because reset may clear it
                    // before the runnable runs.
                    if (RecorderController.this.recorderCallBack != null) {
                        RecorderController.this.recorderCallBack.onRecordEnd(code, message);
                    }
                }
            });
        }

        // The flag is cleared before resetDuration runs. If recording still counts as active,
        // resetDuration sets it again instead of resetting.
        if (this.pendingReset) {
            this.pendingReset = false;
            this.resetDuration();
        }

    }

    /**
     * Apart from storing the flag, this hands the engine's current recorder instance to the music
     * controller. applyMusic calls it before each engine recording so that the music follows the
     * live recorder.
     */
    public void setAudioEnabled(boolean enabled) {
        this.audioEnabled = enabled;
        if (this.recorderCore != null) {
            this.getMusicCtrl().setRecorder(this.recorderCore.getRecorderInstance());
        }

    }

    public void setLowLight(boolean enabled) {
        if (this.recorderCore != null) {
            this.recorderCore.setLowLight(enabled);
        }

    }

    /**
     * Forwards the lock flag to the engine's takeSnapshot and returns its result, or false with no
     * engine.
     */
    public boolean setExposureLocked(boolean lock) {
        return this.recorderCore != null ? this.recorderCore.takeSnapshot(lock) : false;
    }

    public int isVideoEncrypted(String path) {
        return Recorder.apiIsRDEncyptVideo(path);
    }

    /**
     * Queues onRecordBegin through the engine view. A code of 1 or more also asks the engine for a
     * preview update right away, while zero and negative codes do not.
     */
    public void dispatchRecordBegin(final int code, final String message) {
        if (this.recorderCallBack != null && this.recorderCore != null) {
            this.recorderCore.post(new Runnable() {
                @Override
                public void run() {
                    if (RecorderController.this.recorderCallBack != null) {
                        RecorderController.this.recorderCallBack.onRecordBegin(code, message);
                    }
                }
            });
            if (code >= 1) {
                this.recorderCore.requestPreviewUpdate();
            }
        }

    }

    /**
     * Unlike dispatchRecordBegin, this calls onRecordBegin on the caller's thread and also
     * requires an engine to exist.
     */
    public void notifyRecordBegin(final int code, final String message) {
        if (this.recorderCallBack != null && this.recorderCore != null) {
            this.recorderCallBack.onRecordBegin(code, message);
        }

    }

    public void setMirrorEnabled(boolean mirrorEnabled) {
        this.mirrorEnabled = mirrorEnabled;
    }

    /**
     * Clamps the level to 0..500 before storing it, so 650 becomes 500 and -20 becomes 0. It
     * always returns true.
     */
    public boolean setBeautyLevel(int level) {
        this.beautyLevel = Math.max(0, Math.min(level, 500));
        if (this.recorderCore != null) {
            this.recorderCore.applyCameraCount();
        }

        return true;
    }

    public boolean setTorchEnabled(boolean enabled) {
        return this.recorderCore != null ? this.recorderCore.setTorchEnabled(enabled) : false;
    }

    /**
     * Removes the id entry and, through the stored path's hashCode, its reverse entry in pathIds.
     * It returns false for an empty or unknown id.
     */
    public boolean removePath(String key) {
        if (!TextUtils.isEmpty(key) && this.pathMap.containsKey(key)) {
            String value = this.pathMap.get(key);
            this.pathMap.remove(key);
            if (value != null && !TextUtils.isEmpty(value)) {
                this.pathIds.remove(value.hashCode());
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Delivered on the main thread through mainHandler, with the callback checked again when the
     * runnable runs.
     */
    public void dispatchCamera(final int code, final String message) {
        if (this.recorderCallBack != null && this.mainHandler != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (RecorderController.this.recorderCallBack != null) {
                        RecorderController.this.recorderCallBack.onCamera(code, message);
                    }
                }
            });
        }

    }

    public void setBeautifyEnabled(boolean enabled) {
        this.getSettings().setEnableBeautify(enabled);
        if (this.recorderCore != null) {
            this.recorderCore.setBeautifyEnabled(enabled);
        }

    }

    public int encryptVideo(String srcPath) {
        return Recorder.apiRDVideoEncypt(srcPath);
    }

    /**
     * Stores the zoom value and asks the engine to reapply its recorder settings. It returns true
     * even when there is no engine.
     */
    public boolean setZoom(int zoom) {
        this.zoomValue = zoom;
        if (this.recorderCore != null) {
            this.recorderCore.applyRecorderSettings();
        }

        return true;
    }

    /**
     * The value is stored and handed to the engine's setFilter. onSurfacePrepared applies it
     * again, so a path set before the surface is ready still reaches the engine.
     */
    public void setOutputPath(String url) {
        this.outputPath = url;
        if (this.recorderCore != null) {
            this.recorderCore.setFilter(url);
        }

    }

    public void setDebug(boolean debug) {
        this.debugEnabled = debug;
        LogUtil.enableDebug(debug);
    }

    /**
     * Converts seconds to milliseconds by truncating: 15.5 becomes 15500, and anything under 0.001
     * becomes 0. A result of 0 goes through resetDuration, and any other value asks the engine to
     * enable the preview.
     */
    public RecorderController setDuration(float durationS) {
        this.durationMs = (long) (durationS * 1000.0F);
        if (this.durationMs == 0L) {
            this.resetDuration();
        } else if (this.recorderCore != null) {
            this.recorderCore.requestPreviewEnable();
        }

        return this;
    }

    public boolean isDebugEnabled() {
        return this.debugEnabled;
    }

    /**
     * Throws NullPointerException for a null container. Existing children are removed before the
     * engine is created and added to fill the container.
     */
    public void bindView(ViewGroup parent, IRecorderCallBack callBack) {
        Objects.requireNonNull(parent, "RecorderCore got null parent.");
        this.recorderCallBack = callBack;
        this.parentView = parent;
        this.parentView.removeAllViews();
        this.createCore(this.parentView.getContext());
        if (this.recorderCore != null) {
            this.parentView.addView(this.recorderCore, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // The state is set even when engine creation failed for lack of permission, so calls
        // routed by state then find a null engine.
        if (callBack instanceof IRecorderExtSourceCallBack) {
            this.state = 3;
        } else {
            this.state = 0;
        }

    }

    /**
     * Runs on the main thread. Only callbacks that also implement IRecorderCallBackShot receive
     * the event; others drop it.
     */
    public void dispatchScreenShot(final int state, final String message) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (RecorderController.this.recorderCallBack != null && RecorderController.this.recorderCallBack instanceof IRecorderCallBackShot) {
                    ((IRecorderCallBackShot) RecorderController.this.recorderCallBack).onScreenShot(state, message);
                }

            }
        });
    }

    /**
     * The value always goes into settings. Without an engine it returns true and nothing is
     * applied to the camera; with an engine the camera utility's result is returned.
     */
    public boolean setExposureCompensation(int value) {
        this.getSettings().setExposureCompensation(value);
        return this.recorderCore != null ? CameraUtils.setExposureCompensation(this.recorderCore.getCamera(), value) : true;
    }

    public RecorderBlendEffectCtrl addBlendEffect(BlendEffectObject obj) {
        return recorderCore != null ? recorderCore.createBlendCtrl(obj) : null;
    }

    public RecorderFilterEffectCtrl addFilterEffect(EffectInfo effectInfo) {
        return recorderCore != null ? recorderCore.addFilterEffect(effectInfo, 0) : null;
    }

    /**
     * Queues the runnable on the engine. The return value tells whether it was queued; with no
     * engine it is dropped and false is returned.
     */
    public boolean post(Runnable runnable) {
        boolean hasCore = recorderCore != null;
        if (hasCore) recorderCore.queueEvent(runnable);
        return hasCore;
    }

    public boolean setMusic(Music musicObj) {
        return getMusicCtrl().addMusic(musicObj);
    }

    public void setInfoCallBack(IRecorderInfoCallBack infoCallBack) {
        this.infoCallBack = infoCallBack;
    }

    public void dispatchInfo(int what, int arg1, Object obj) {
        if (this.infoCallBack != null) {
            this.infoCallBack.onInfo(what, arg1, obj);
        }

    }

    public void setCameraMode(int mode) {
        if (this.recorderCore != null) {
            this.recorderCore.setCameraMode(mode);
        }

    }

    public void setSkinBeauty(VisualFilterConfig.SkinBeauty skinBeauty) {
        if (this.recorderCore != null) {
            this.recorderCore.setSkinBeauty(skinBeauty);
        }

    }

    public void setFaceAdjustment(VisualFilterConfig.FaceAdjustment faceAdjustment) {
        if (recorderCore != null) {
            recorderCore.setFaceAdjustment(faceAdjustment);
        }
    }

    public void setZoomHandler(ICameraZoomHandler zoomHandler) {
        if (recorderCore != null) {
            recorderCore.setZoomHandler(zoomHandler);
        }
    }

    /**
     * Acts only on the name "none", in any letter case, which clears the engine's filter. Any
     * other name, or a missing engine, leaves the filter unchanged.
     */
    public void setFilterName(String filterName) {
        if (this.recorderCore != null && "none".equalsIgnoreCase(filterName)) {
            this.recorderCore.setFilter((String) null);
        }

    }

    /**
     * Clamps to 0..1 before storing, so 1.4 becomes 1.0 and -0.2 becomes 0.0. onSurfacePrepared
     * pushes the stored value to the engine again.
     */
    public void setVolume(float volume) {
        this.volume = Math.max(0.0F, Math.min(volume, 1.0F));
        if (this.recorderCore != null) {
            this.recorderCore.setVolume(this.volume);
        }

    }

    public void setEffectParam(int fxType, int param, double value) {
        if (this.recorderCore != null) {
            this.recorderCore.setEffectParam(fxType, param, value);
        }

    }

    /**
     * Only the key is checked for emptiness. The secret goes to AlvaZaAuth in full, while
     * LiveUtils receives at most its first 32 characters. The LiveUtils step only runs when the
     * class named o.x can be loaded, and any failure there is ignored.
     */
    private boolean initAuth(String ak, String sk) {
        if (TextUtils.isEmpty(ak)) {
            Log.e("RecorderCore", "appkey or appSecret is null");
            return false;
        } else {
            String shortSk = sk;
            if (!TextUtils.isEmpty(sk) && sk.length() > 32) {
                shortSk = sk.substring(0, 32);
            }

            AlvaZaAuth.init(this.appContext, ak, sk, this.authCode);

            try {
                Class.forName("o.x");
                LiveUtils.initApp(this.appContext, ak, shortSk);
            } catch (Exception e) {
                ;
            }

            return true;
        }
    }

    public void setOsdBuilder(OSDBuilder osdBuilder) {
        this.osdBuilder = osdBuilder;
    }

    public void setWatermark(Watermark wm) {
        this.watermark = wm;
        if (this.recorderCore != null) {
            this.recorderCore.getPreviewUtil().updateWatermark(this.recorderCore.getContext());
        }

    }

    /**
     * A null config changes nothing. Otherwise the config is merged into the settings, the frame
     * rate is capped at 30, and the preview size is chosen from the API level and the aspect of
     * the requested video size.
     */
    public void applyConfig(RecorderConfig config) {
        if (config != null) {
            this.getSettings().applyChange(config);
            this.getSettings().setVideoFrameRate(Math.min(30, config.getVideoFrameRate()));
            int videoWidth = config.getVideoWidth();
            int videoHeight = config.getVideoHeight();
            VideoConfig2 videoConfig = this.getSettings().getVideoConfiguration();
            // On JELLY_BEAN_MR2 and newer, the requested video size is kept and only the preview
            // size varies. For example, 720x1280 on KitKat gives a 1280x720 preview, and a square
            // 720x720 gives 1280x960.
            if (CoreUtils.hasJELLY_BEAN_MR2()) {
                if (videoHeight != videoWidth) {
                    if (CoreUtils.hasKitKat()) {
                        videoConfig.setPreviewSize(1280, 720);
                    } else {
                        videoConfig.setPreviewSize(640, 480);
                    }
                } else {
                    videoConfig.setPreviewSize(1280, 960);
                }

                videoConfig.setVideoSize(videoWidth, videoHeight);
            } else {
                // Before JELLY_BEAN_MR2 the requested size is ignored, and both preview and video
                // become 1280x960.
                videoConfig.setPreviewSize(1280, 960);
                videoConfig.setVideoSize(videoConfig.getPreviewWidth(), videoConfig.getPreviewHeight());
            }

            // A key-frame interval of 0 turns hardware encoding off on devices that fail the
            // all-key-frame check. Otherwise hardware encoding is on only when the API level
            // allows it and the config asks for it.
            int keyFrameInterval = this.videoSettings.getKeyFrameTime();
            if (keyFrameInterval == 0 && !DeviceSupportUtils.checkSupportAllKeyFrame()) {
                this.videoSettings.setEnableHW(false);
            } else {
                this.videoSettings.setEnableHW(CoreUtils.hasJELLY_BEAN_MR2() && config.isEnableHW());
            }
        }

    }

    /**
     * Posted to the main thread only when a callback is set when this is called, and checked again
     * when the runnable runs.
     */
    public void dispatchRecordFailed(final int code, final String message) {
        if (this.recorderCallBack != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (RecorderController.this.recorderCallBack != null) {
                        RecorderController.this.recorderCallBack.onRecordFailed(code, message);
                    }
                }
            });
        }

    }

    /**
     * Clamps speed to 0.1..10, so 0 becomes 0.1 and 25 becomes 10. It then starts recording on the
     * engine in states 0 and 3 (3 only with an engine) or on the custom source in state 2, and any
     * other state does nothing.
     */
    public void applyMusic(String path, final String action, double speed) {
        speed = Math.max(0.1D, Math.min(10.0D, speed));
        if (this.state != 0 && (this.state != 3 || this.recorderCore == null)) {
            if (this.state == 2 && this.customSource != null) {
                try {
                    this.customSource.startRecording(path, action, speed);
                } catch (RecorderException e) {
                    if (this.recorderCallBack != null) {
                        this.dispatchRecordFailed(e.getCode(), e.getMessage());
                    }
                }
            }
        } else {
            try {
                // A null action is turned into an empty string before it reaches the engine, while
                // the custom-source branch above passes it through as it is.
                String realAction = action == null ? "" : action;
                // Rebinds the music controller to the engine's current recorder just before
                // recording starts.
                this.setAudioEnabled(this.audioEnabled);
                this.recorderCore.startRecord(path, realAction, speed);
            } catch (RecorderException e) {
                this.dispatchRecordFailed(e.getCode(), e.getMessage());
                ErrorLogger.log(e);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }

    }

    public void focusAt(int x, int y, AutoFocusCallback callback) {
        if (this.recorderCore != null) {
            this.recorderCore.focusAt(false, x, y, callback);
        }

    }

    /**
     * Returns false when there is no engine or a shot is already in progress; otherwise it returns
     * the engine's answer to requestShot.
     */
    public boolean startRecording(boolean resume, String outputPath, int jobId, int absoluteMaxPeak, int relativeMaxPeak) {
        boolean result = this.recorderCore != null;
        if (result) {
            if (this.recorderCore.isShooting()) {
                return false;
            }

            result = this.recorderCore.requestShot(resume, outputPath, jobId, absoluteMaxPeak, relativeMaxPeak);
        }

        return result;
    }

    /**
     * Needs both an engine and a callback, and returns false without calling anything if either is
     * missing. If a shot is already running, the callback gets onShotFailed(-7, "shooting...") and
     * false is returned.
     */
    public boolean takePicture(boolean front, ShotPictureCallBack shotPictureCallBack) {
        boolean result = this.recorderCore != null && shotPictureCallBack != null;
        if (result) {
            if (this.recorderCore.isShooting()) {
                shotPictureCallBack.onShotFailed(-7, "shooting...");
                return false;
            }

            this.recorderCore.requestShotCallback(front, shotPictureCallBack);
        }

        return result;
    }

    /**
     * Re-applies the stored output path and volume to the engine before telling the callback, so
     * values set before the surface existed take effect. The prepared event goes to the main
     * thread.
     */
    public void onSurfacePrepared(final int state, final String desc, final SurfaceTexture surfaceTexture) {
        this.setOutputPath(this.outputPath);
        this.setVolume(this.volume);
        if (this.recorderCallBack != null && this.mainHandler != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (RecorderController.this.recorderCallBack != null) {
                        // Callbacks for an extra source get the surface texture as well; plain
                        // callbacks get only the state and description.
                        if (RecorderController.this.recorderCallBack instanceof IRecorderExtSourceCallBack) {
                            ((IRecorderExtSourceCallBack) RecorderController.this.recorderCallBack).onPrepared(state, desc, surfaceTexture);
                        } else {
                            RecorderController.this.recorderCallBack.onPrepared(state, desc);
                        }
                    }

                }
            });
        }

    }

    /**
     * Sends message 1 with both ints to mainHandler, which passes them to onGetRecordStatus.
     */
    public void postMessage(int arg1, int arg2) {
        this.mainHandler.obtainMessage(1, arg1, arg2).sendToTarget();
    }

    public void setPreviewCallBack(IRecorderPreivewCallBack callBack) {
        this.previewCallBack = callBack;
    }

    /**
     * The callback's presence becomes the cameraStarted flag. setExtraDrawFrameListener writes the
     * same two flags, so whichever of the two is called last decides them.
     */
    public void setTextureCallBack(IRecorderTextureCallBack callBack, boolean useRenderer) {
        this.textureCallBack = callBack;
        this.applyCameraState(this.textureCallBack != null, useRenderer);
    }

    public void setExtraDrawFrameListener(ExtraDrawFrameListener listener, boolean useRenderer) {
        this.extraDrawFrameListener = listener;
        this.applyCameraState(this.extraDrawFrameListener != null, useRenderer);
    }

    /**
     * Stores both flags even with no engine; createCore pushes them into an engine created later.
     */
    private void applyCameraState(boolean enabled, boolean useRenderer) {
        this.cameraStarted = enabled;
        this.inputEnabled = useRenderer;
        if (this.recorderCore != null) {
            this.recorderCore.applyCameraState(this.cameraStarted, this.inputEnabled);
        }

    }

    /**
     * A custom source is handed out only from the unbound state (-1) or when one is already in use
     * (2). From states 0 or 3, status -202 is reported and null is returned.
     */
    public IRecorderSourceCustom getCustomSource(Context context) {
        if (this.state != -1 && this.state != 2) {
            this.dispatchStatus(-202, (String) null);
            return null;
        } else {
            // Status 1 is reported only on the first move from -1 to 2; later calls in state 2
            // return the existing source silently.
            boolean hasDispatch = this.state == -1;
            // The state switches to 2 before the source is built, so a constructor that throws
            // still leaves the controller in state 2.
            this.state = 2;

            IRecorderSourceCustom source;
            try {
                if (this.customSource == null) {
                    this.customSource = new CustomRecorderSource(context);
                }

                source = this.customSource;
            } finally {
                // Because this runs in finally, status 1 is reported even when building the source
                // threw.
                if (hasDispatch) {
                    this.dispatchStatus(1, (String) null);
                }

            }

            return source;
        }
    }

    public void setMusicFilterType(MusicFilterType filterType) {
        this.musicFilterType = filterType;
        if (this.recorderCore != null) {
            this.recorderCore.applyRecorderSettings();
        }

    }

    /**
     * Returns a numeric id string for a lookup-table path, reusing the id already given to a path
     * with the same hashCode. Null comes back for an empty path, a file or asset that cannot be
     * opened, or a stream that reports no available bytes.
     */
    public String getCachedPath(Context context, String path) {
        InputStream is = null;
        try {
            if (TextUtils.isEmpty(path)) {
                return null;
            }

            // The second lookup returns the same value as lastId.
            String lastId = this.pathIds.get(path.hashCode());
            if (!TextUtils.isEmpty(lastId)) {
                return this.pathIds.get(path.hashCode());
            }

            if (path.startsWith("asset://") && context != null) {
                String assetPath;
                if (path.startsWith("asset:///")) {
                    assetPath = path.replace("asset:///", "");
                } else {
                    assetPath = path.replace("asset://", "");
                }

                is = context.getAssets().open(assetPath);
            } else {
                is = new FileInputStream(path);
            }

            // An empty or unreadable stream is rejected before an id is assigned, so such paths
            // are never registered.
            if (is.available() <= 0) {
                return null;
            }

            // Ids start at the current map size plus 111, so the first path gets "111" and the second
            // "112". An id that is still held by an older entry is skipped, so put never replaces it.
            int next = this.pathMap.size() + RecorderCore.CUSTOM_ACV_FILTER_ID_START;
            while (this.pathMap.containsKey(String.valueOf(next))) {
                next++;
            }
            String id = String.valueOf(next);
            // Both directions are stored, so removePath can drop the reverse entry through the
            // path's hashCode.
            this.pathMap.put(id, path);
            this.pathIds.put(path.hashCode(), id);
            return id;
        } catch (FileNotFoundException e) {
            ;
        } catch (IOException e) {
            ;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                ;
            }

        }

        return null;
    }

    public List<String> getPaths() {
        return null;
    }

    public RecorderAEFragmentCtrl addAeFragment(AEFragmentInfo info, RecorderAEFragmentCtrl.Parameters params) {
        return recorderCore != null ? recorderCore.addAeFragment(info, params) : null;
    }

    public boolean removeAeFragment(AEFragmentInfo info) {
        return recorderCore != null ? recorderCore.removeAeFragment(info) : false;
    }

    public RecorderMediaObjectCtrl addMediaObject(MediaObject object, boolean before) {
        return recorderCore != null ? recorderCore.createMediaCtrl(object, before) : null;
    }

    public boolean removeMediaObject(MediaObject object) {
        return recorderCore != null ? recorderCore.getPreviewUtil().getMediaObjectManager().removeObject(object) : false;
    }

    public RecorderBlendEffectCtrl getBlendEffectCtrl(BlendEffectObject obj) {
        return recorderCore != null ? recorderCore.getPreviewUtil().getBlendManager().getController(obj) : null;
    }

    public RecorderFilterEffectCtrl getFilterEffectCtrl(EffectInfo info) {
        return recorderCore != null ? recorderCore.addFilterEffect(info, 0) : null;
    }

    public boolean loadMusic(Music music) {
        return getMusicCtrl().addMusic(music);
    }

    /**
     * Passes authCode as both the app key and the auth code, dirAppLicense as the secret, dirCache
     * as the directory checked, and cacheAlways as the flag that skips native library loading.
     * dirRecorder is not used.
     */
    public boolean initialize(Context context, String authCode, String dirCache, String dirAppLicense, String dirRecorder, boolean cacheAlways) {
        return this.init(context, authCode, dirAppLicense, dirCache, authCode, cacheAlways);
    }

    public IRecorderTextureCallBack getTextureCallback() {
        return this.textureCallBack;
    }

    public IRecorderPreivewCallBack getPreviewCallback() {
        return this.previewCallBack;
    }

    public RecorderMediaHolder getLayerManager() {
        return this.recorderCore != null ? this.recorderCore.getPreviewUtil().getMediaHolder() : null;
    }

    public void dispatchEvent(int code, String desc, SurfaceTexture surfaceTexture) {
        this.onSurfacePrepared(code, desc, surfaceTexture);
    }

    public void dispatchError(int code, String message) {
        this.dispatchRecordFailed(code, message);
    }

    public void dispatchMessage(int what, int arg1, Object obj) {
        this.dispatchInfo(what, arg1, obj);
    }

    public void dispatchShot(int state, String message) {
        this.dispatchScreenShot(state, message);
    }

    public void dispatchProgress(int position, int framePerSecond) {
        this.postMessage(position, framePerSecond);
    }

    public void dispatchRecordEvent(int code, String message) {
        this.dispatchRecordBegin(code, message);
    }

    public void dispatchRecordStopEvent(int code, String message) {
        this.dispatchRecordEnd(code, message);
    }

    /**
     * Returns the mirror flag stored by setMirrorEnabled, which defaults to true.
     */
    public boolean getRecorderSetupFlag() {
        return this.mirrorEnabled;
    }

    public int getSpeed() {
        return this.zoomValue;
    }

    public MusicFilterType getRecordMode() {
        return this.musicFilterType != null ? this.musicFilterType : MusicFilterType.MUSIC_FILTER_NORMAL;
    }

    public boolean isMuted() {
        return this.muted;
    }

    public boolean isMute() {
        return this.muted;
    }

    public void setMute(boolean mute) {
        this.muted = mute;
        if (this.recorderCore != null) {
            this.recorderCore.setMuted(mute);
        }
    }

    public boolean isRecordMusicEnabled() {
        return this.audioEnabled;
    }

    public boolean isTimelineContinuous() {
        return this.isCoreActive();
    }

    /**
     * Read from the engine's preview util, or 0 without an engine; startRecord saves it as the
     * base timestamp.
     */
    public long getCurrentTimestamp() {
        return this.recorderCore != null ? this.recorderCore.getPreviewUtil().getTimestamp() : 0L;
    }

    public long getCurrentPosition() {
        return this.getCurrentTimestamp();
    }

    public long getBaseTimestamp() {
        return this.baseTimestamp;
    }

    public void focus(int x, int y, AutoFocusCallback callback) {
        this.focusAt(x, y, callback);
    }

    public void autoFocus() {
        if (this.recorderCore != null) {
            this.recorderCore.focusAtCenter();
        }
    }

    public void setCameraExtraDrawListener(ExtraDrawFrameListener listener, boolean needOES) {
        this.setExtraDrawFrameListener(listener, needOES);
    }

    public void setCameraZoomHandler(ICameraZoomHandler handler) {
        this.setZoomHandler(handler);
    }

    /**
     * The base timestamp is taken before recording starts, so getBaseTimestamp marks the preview
     * time at which this recording was requested.
     */
    public void startRecord(String path, String overlayAudioPath, double overlayVideoTime) {
        this.baseTimestamp = this.getCurrentTimestamp();
        this.applyMusic(path, overlayAudioPath, overlayVideoTime);
    }

    /**
     * State 2 stops the custom source. Otherwise the engine is stopped only when isCoreActive
     * reports it as started.
     */
    public void stopRecord() {
        if (this.state == 2 && this.customSource != null) {
            this.customSource.stopRecording();
        } else if (this.isCoreActive()) {
            this.recorderCore.stopRecording();
        }
    }

    /**
     * Unlike pauseRecord, this only checks that an engine exists before resuming; -28 means there
     * is none.
     */
    public int resumeRecord() {
        return this.recorderCore != null ? this.recorderCore.getRecorderInstance().resumeRecord() : -28;
    }

    public boolean isFaceFront() {
        return this.recorderCore != null ? this.recorderCore.isFrontFacing() : false;
    }

    public boolean switchCamera() {
        return this.recorderCore != null ? this.recorderCore.switchCamera() : false;
    }

    /**
     * Same as reset; the singleton can be bound again afterwards.
     */
    public void release() {
        this.reset();
    }

    public boolean shotPicture(boolean front, ShotPictureCallBack shotPictureCallBack) {
        return this.takePicture(front, shotPictureCallBack);
    }

    /**
     * Passes width, height and quality by position as the job id and the two peak values of
     * startRecording, and discards its result.
     */
    public void shotPicture(boolean isFocus, String path, int width, int height, int quality) {
        this.startRecording(isFocus, path, width, height, quality);
    }

    public void setOrientation(int orientation) {
        if (this.recorderCore != null) {
            this.recorderCore.setRotation(orientation);
        }
    }

    public void setOrientationLocked(boolean locked) {
        this.orientationLocked = locked;
    }

    public void setInfoCallback(IRecorderInfoCallBack infoCallBack) {
        this.setInfoCallBack(infoCallBack);
    }

    public void registerOSD(OSDBuilder osd) {
        this.setOsdBuilder(osd);
    }

    public boolean isOsdRegistered() {
        return this.hasOsdBuilder();
    }

    public void setColorEffect(int append, int colorPalette, double value) {
        this.setEffectParam(append, colorPalette, value);
    }

    public void setColorEffect(String path) {
        this.setOutputPath(path);
    }

    public String registerColorEffect(Context context, String path) {
        return this.getCachedPath(context, path);
    }

    public boolean unregisterAllColorEffect() {
        return this.clearPaths();
    }

    public List<String> getSupportedColorEffects() {
        return this.getPaths();
    }

    public void setLookupFilter(String path) {
        this.setOutputPath(path);
    }

    public void setFilterValue(float percent) {
        this.setVolume(percent);
    }

    public int checkEncryptVideo(String path) {
        return this.isVideoEncrypted(path);
    }

    public boolean clearMediaObjects() {
        return this.recorderCore != null ? this.recorderCore.getPreviewUtil().getMediaObjectManager().clearAll() : false;
    }

    public boolean addMusic(Music music) {
        return this.getMusicCtrl().addMusic(music);
    }

    public boolean removeMusic(Music music) {
        return this.getMusicCtrl().removeMusic(music);
    }

    public boolean removeFilterEffect(EffectInfo effectInfo) {
        return this.recorderCore != null ? this.recorderCore.getPreviewUtil().getFrameNode().removeEffect(effectInfo) : false;
    }

    public boolean clearFilterEffects() {
        return this.recorderCore != null ? this.recorderCore.getPreviewUtil().getFrameNode().removeAllEffects() : false;
    }

    public boolean removeBlendEffect(BlendEffectObject object) {
        return this.recorderCore != null ? this.recorderCore.getPreviewUtil().getBlendManager().removeController(object) : false;
    }

    public boolean clearBlendEffects() {
        return this.recorderCore != null ? this.recorderCore.getPreviewUtil().getBlendManager().clearAll() : false;
    }

    public RecorderAEFragmentCtrl addAEFragment(AEFragmentInfo info, RecorderAEFragmentCtrl.Parameters params) {
        return this.addAeFragment(info, params);
    }

    public boolean removeAEFragment(AEFragmentInfo info) {
        return this.removeAeFragment(info);
    }

    /**
     * Returns false without an engine. Otherwise the engine stops its nodes and, when clearAll is
     * set and a media holder exists, the holder is also given applyState(false, true).
     */
    public boolean clearAEFragments(boolean clearAll) {
        if (this.recorderCore == null) {
            return false;
        }
        this.recorderCore.requestStopNodes();
        if (clearAll && this.getLayerManager() != null) {
            this.getLayerManager().applyState(false, true);
        }
        return true;
    }

    public boolean isTorchOn() {
        return this.recorderCore != null ? this.recorderCore.isTorchOn() : false;
    }

    public void setDebugable(boolean debugable) {
        this.setDebug(debugable);
    }

    public void setRecorderConfig(RecorderConfig config) {
        this.applyConfig(config);
    }

    /**
     * Treats the value as a percentage of full volume: 50 gives 0.5, and 150 gives 1.5, which
     * setVolume clamps to 1.0. It always returns true.
     */
    public boolean setMicFactor(int value) {
        this.setVolume(value / 100.0F);
        return true;
    }

    public int getMaxExposureCompensation() {
        return this.getMaxExposure();
    }

    public void setRecordTime(float recordTime) {
        this.setDuration(recordTime);
    }

    public void prepare(ViewGroup container, IRecorderCallBack callBack) {
        this.bindView(container, callBack);
    }

    public boolean queueEvent(Runnable runnable) {
        return this.post(runnable);
    }

    public void enableBeauty(VisualFilterConfig.SkinBeauty skinBeauty) {
        this.setSkinBeauty(skinBeauty);
    }

    public void enableBeauty(boolean enabled) {
        this.setBeautifyEnabled(enabled);
    }

    public boolean isBeautyEnabled() {
        return this.isBeautifyEnabled();
    }

    public boolean isBeautifySupported() {
        return this.isApiSupported();
    }

    public void enableFaceAdjustment(VisualFilterConfig.FaceAdjustment adjustment) {
        this.setFaceAdjustment(adjustment);
    }

    public IRecorderSourceCustom setCustomSourceAndPrepare(Context context) {
        return this.getCustomSource(context);
    }

    public void setAudioFilter(MusicFilterType type) {
        this.setMusicFilterType(type);
    }

    /**
     * Mutable pair of ints with value equality. Changing a field after the pair is stored as a
     * hash key changes its hash.
     */
    public static class IntPair {
        public int first;
        public int second;

        public IntPair(int first, int second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public boolean equals(Object object) {
            if (object instanceof IntPair) {
                IntPair pair = (IntPair) object;
                return this.first == pair.first && this.second == pair.second;
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            // Combines both fields into one int, so (1, 2) hashes to 32715. Equal pairs always get
            // equal hashes, as equals requires.
            return this.first * 32713 + this.second;
        }
    }
}
