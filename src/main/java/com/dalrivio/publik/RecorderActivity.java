/*
 * Runs a camera screen over RecorderCore that collects recorded clips and hands them back to its
 * caller. onCreate wires the buttons to listener objects and asks for the camera permission;
 * onCameraPermissionGranted configures and prepares the recorder once. A record tap runs a
 * countdown in mCountdownRunnable and then startRecord, which sets mRecordingPath; the recorder's
 * callbacks add the finished file to mClips and clear that path, the recording state every other
 * method checks. onDone returns the single clip or joins several with fast.
 */
package com.dalrivio.publik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.recorder.api.IRecorderCallBack;
import com.alvaza.recorder.api.RecorderConfig;
import com.alvaza.recorder.api.RecorderCore;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.CameraConfiguration;
import com.dalrivio.publik.utils.AppConfiguration;
import com.dalrivio.publik.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.recorder.RecorderBackListener;
import app.recorder.RecorderBlackScreenTouchListener;
import app.recorder.RecorderFilterListener;
import app.recorder.RecorderFlashModeListener;
import app.recorder.RecorderQualityListener;
import app.recorder.RecorderStartRecordListener;
import app.recorder.RecorderSwitchCameraListener;
import app.support.ThLog;

/**
 * The kit's camera. Records one or more clips and returns RESULT_OK with "intent_key_video_path"
 * (the clips joined into one video) and "intent_key_video_list_path" (the clips); result code 10
 * when the user goes to the album instead.
 */
public class RecorderActivity extends AbstractRecordActivity {
    private static final ThLog gDebug = ThLog.forClass(RecorderActivity.class);

    public static final String INTENT_KEY_VIDEO_PATH = "intent_key_video_path";
    public static final String INTENT_KEY_VIDEO_LIST_PATH = "intent_key_video_list_path";
    /** Result code of the album button: the user would rather pick media. */
    public static final int RESULT_ALBUM = 10;

    public GestureDetector mGdBlackScreen;
    private View mBlackScreen;
    private TextView mTvTime;
    private RelativeLayout mCameraParent;
    private CameraConfiguration mCameraConfig;
    /**
     * Aspect mode passed to AppConfiguration.getRecorderSize; switchAsp changes it only before any
     * clip exists.
     */
    private int mAspMode = DEFAULT_MODE;
    /**
     * Limit compared with elapsed in onGetRecordStatus; 0 or less means no limit.
     */
    private int mVideoMaxTime;
    private double mRecordSpeed = 1;
    /**
     * 0 is the plain camera; n is the n-th supported colour effect.
     */
    private int mFilterIndex;
    /**
     * Numbers still to show; it reaches 0 one second before the clip starts.
     */
    private int mCountdown;
    /** A countdown is under way, from its start until it starts the clip. */
    private boolean mCountingDown;
    /**
     * Path of the clip being recorded, set before RecorderCore.startRecord and cleared by the
     * recorder's end or failure callback.
     */
    private String mRecordingPath;
    /**
     * Finished clips in recording order; only onRecordEnd adds to it.
     */
    private final ArrayList<String> mClips = new ArrayList<>();

    public static void gotoRecorder(Context context, int requestCode) {
        Intent intent = new Intent(context, RecorderActivity.class);
        // Only an Activity can receive the result; other contexts start the screen in a new task
        // and get none.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseSdkEntry.initKit(this);
        setContentView(R.layout.vepub_activity_recorder);
        mCameraConfig = BaseSdkEntry.getSdkService().getCameraConfig();
        // Scaled by 1000: a videoMaxTime of 30 becomes 30000.
        mVideoMaxTime = mCameraConfig.videoMaxTime * 1000;
        mCameraParent = findViewById(R.id.vepub_recorder_camera);
        mTvTime = findViewById(R.id.vepub_recorder_time);
        mBlackScreen = findViewById(R.id.vepub_recorder_black_screen);
        mGdBlackScreen = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mBlackScreen.setVisibility(View.GONE);
                return true;
            }
        });
        mBlackScreen.setOnTouchListener(new RecorderBlackScreenTouchListener(this));
        findViewById(R.id.vepub_recorder_back).setOnClickListener(new RecorderBackListener(this));
        findViewById(R.id.vepub_recorder_switch).setOnClickListener(new RecorderSwitchCameraListener(this));
        findViewById(R.id.vepub_recorder_flash).setOnClickListener(new RecorderFlashModeListener(this));
        findViewById(R.id.vepub_recorder_quality).setOnClickListener(new RecorderQualityListener(this));
        findViewById(R.id.vepub_recorder_filter).setOnClickListener(new RecorderFilterListener(this));
        findViewById(R.id.vepub_recorder_record).setOnClickListener(new RecorderStartRecordListener(this));
        findViewById(R.id.vepub_recorder_done).setOnClickListener(v -> onDone());
        View album = findViewById(R.id.vepub_recorder_album);
        album.setVisibility(mCameraConfig.enableAlbum ? View.VISIBLE : View.GONE);
        album.setOnClickListener(v -> {
            setResult(RESULT_ALBUM);
            finish();
        });
        // Once granted, onStart prepares the camera.
        checkPermission();
    }

    @Override
    public void onCameraPermissionGranted() {
        // Prepares once; switchAsp clears mRecordPrepared to prepare again with the new size.
        if (mRecordPrepared) {
            return;
        }
        EnhanceVideoEditor.RecorderSize size = AppConfiguration.getRecorderSize(mAspMode);
        RecorderConfig config = new RecorderConfig();
        config.setVideoSize(size.width, size.height);
        // The front camera is used unless the rear one is configured as the default.
        config.setEnableFront(!mCameraConfig.dafaultRearCamera);
        config.setEnableBeautify(mCameraConfig.enableBeauty);
        RecorderCore.setRecorderConfig(config);
        RecorderCore.setMute(mCameraConfig.audioMute);
        RecorderCore.prepare(mCameraParent, new RecorderCallBack());
        mRecordPrepared = true;
    }

    /**
     * Starts a clip after a countdown of waitSeconds; a tap while recording ends the clip.
     */
    public void startWaitingRecord(int waitSeconds) {
        // A tap during recording ends the clip instead; the clip is added when onRecordEnd
        // arrives.
        if (isRecording()) {
            RecorderCore.stopRecord();
            return;
        }
        if (mCountdown > 0) {
            return;
        }
        mCountdown = waitSeconds;
        mCountingDown = true;
        // Posted at once, so the first number appears immediately: with 3 the screen shows 3, 2, 1
        // a second apart and the clip starts 3 s after the tap; with 0 it starts at once.
        mHandler.post(mCountdownRunnable);
    }

    private final Runnable mCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCountdown > 0) {
                mTvTime.setText(String.valueOf(mCountdown));
                mCountdown--;
                mHandler.postDelayed(this, 1000);
            } else {
                mCountingDown = false;
                mTvTime.setText("");
                startRecord();
            }
        }
    };

    /** A clip is being recorded from its start until the recorder reports its end or failure. */
    private boolean isRecording() {
        return mRecordingPath != null;
    }

    private void startRecord() {
        // The path is set before starting, so isRecording is already true; if the recorder
        // refuses, it is cleared and nothing is recording.
        mRecordingPath = PathUtils.getTempFileNameForSdcard(PathUtils.getVideoPath(), PathUtils.TEMP_RECORDVIDEO, "mp4");
        if (!RecorderCore.startRecord(mRecordingPath, null, mRecordSpeed)) {
            mRecordingPath = null;
        }
    }

    /**
     * While recording the screen goes black (double tap to come back), else the recording size
     * is chosen.
     */
    public void onQualityOrBlackScreen() {
        if (isRecording()) {
            mBlackScreen.setVisibility(View.VISIBLE);
        } else {
            selectRecordAsp();
        }
    }

    /**
     * Steps through the camera's color effects; after the last one the camera is plain again.
     */
    public void onFilterListCtrlClick() {
        List<String> effects = RecorderCore.getSupportedColorEffects();
        if (effects == null || effects.isEmpty()) {
            return;
        }
        // Cycles one past the list so the plain camera gets a slot: with 3 effects, 0, 1, 2, 3,
        // then 0 again.
        mFilterIndex = (mFilterIndex + 1) % (effects.size() + 1);
        RecorderCore.setColorEffect(mFilterIndex == 0 ? null : effects.get(mFilterIndex - 1));
    }

    @Override
    public void onSwitchCameraButtonClick() {
        // Leaving the rear camera turns its flash off before the switch.
        if (!RecorderCore.isFaceFront()) {
            RecorderCore.setFlashMode(false);
        }
        RecorderCore.switchCamera();
        checkFlashMode();
    }

    @Override
    public void onFlashModeClick() {
        // On the front camera the flash is forced off; on the rear one it toggles.
        if (RecorderCore.isFaceFront()) {
            RecorderCore.setFlashMode(false);
        } else {
            RecorderCore.setFlashMode(!RecorderCore.getFlashMode());
        }
        checkFlashMode();
    }

    @Override
    public void checkFlashMode() {
        View flash = findViewById(R.id.vepub_recorder_flash);
        if (flash != null) {
            flash.setEnabled(!RecorderCore.isFaceFront());
        }
    }

    @Override
    public void setRecordSpeed(double historySpeed) {
        mRecordSpeed = historySpeed;
    }

    @Override
    public void setRecordVideoMaxTime(int record_max_duration) {
        mVideoMaxTime = record_max_duration;
    }

    @Override
    public void switchAsp(int aspMode) {
        // The size is fixed once a clip exists or one is recording, so all clips in mClips share
        // one size.
        if (!mClips.isEmpty() || isRecording()) {
            return;
        }
        mAspMode = aspMode;
        // Dropping the prepared state lets onCameraPermissionGranted set up the recorder again
        // with the new size.
        RecorderCore.resetPrepared();
        mRecordPrepared = false;
        onCameraPermissionGranted();
    }

    /**
     * One clip is returned as it is, several are joined into one video first.
     */
    private void onDone() {
        // While recording, Done only ends the clip; a second tap finishes once onRecordEnd has
        // added it.
        if (isRecording()) {
            RecorderCore.stopRecord();
            return;
        }
        if (mClips.isEmpty()) {
            return;
        }
        if (mClips.size() == 1) {
            onResult(mClips.get(0));
            return;
        }
        ArrayList<MediaObject> list = new ArrayList<>();
        try {
            for (String clip : mClips) {
                // A clip that cannot be opened fails the whole join and ends in the null result.
                list.add(new MediaObject(this, clip));
            }
        } catch (InvalidArgumentException e) {
            onResult(null);
            return;
        }
        String merged = PathUtils.getTempFileNameForSdcard(PathUtils.getVideoPath(), PathUtils.TEMP_RECORDVIDEO, "mp4");
        // fast joins the clips into merged; a result code below 0 counts as failure.
        fast(list, null, merged, resultCode -> onResult(resultCode >= 0 ? merged : null));
    }

    private void onResult(String videoPath) {
        // A null path only shows a toast; the screen stays open with its clips.
        if (videoPath == null) {
            onToast(R.string.permission_camera_error);
            return;
        }
        Intent intent = new Intent();
        // When configured, the path passed back is the one doSaveAlbum returns.
        intent.putExtra(INTENT_KEY_VIDEO_PATH, mCameraConfig.singleCameraSaveToAlbum ? doSaveAlbum(videoPath) : videoPath);
        intent.putStringArrayListExtra(INTENT_KEY_VIDEO_LIST_PATH, mClips);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (isRecording()) {
            RecorderCore.stopRecord();
        }
        // Leaving by back deletes every finished clip file.
        for (String clip : mClips) {
            new File(clip).delete();
        }
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * A countdown under way goes on where it was; its tick was cut short by onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mCountingDown) {
            // The countdown goes on from where it stopped, one second after the screen returns.
            mHandler.postDelayed(mCountdownRunnable, 1000);
        }
    }

    /**
     * The camera is let go while the screen is away, and a countdown waits; onStart prepares the
     * camera again and goes on with the countdown.
     */
    @Override
    public void onStop() {
        // The pending tick is removed but mCountingDown stays set, which onStart uses to resume.
        mHandler.removeCallbacks(mCountdownRunnable);
        if (isRecording()) {
            RecorderCore.stopRecord();
        }
        RecorderCore.resetPrepared();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mCountdownRunnable);
        RecorderCore.onDestory();
        super.onDestroy();
    }

    private class RecorderCallBack implements IRecorderCallBack {

        @Override
        public void onPermissionFailed(int action, String type) {
            onCameraPermissionFailed();
        }

        @Override
        public void onPrepared(int callbackType, String text) {
            // Prepared only for a callback type of 1 or more.
            mCameraPrepared = callbackType >= 1;
        }

        @Override
        public void onCamera(int callbackType, String text) {
            // -2 is handled as a camera failure, the same way as a refused permission.
            if (callbackType == -2) {
                mCameraPrepared = false;
                onCameraPermissionFailed();
            }
        }

        @Override
        public void onGetRecordStatus(int elapsed, int percent, int status) {
            mTvTime.setText(stringForTime(elapsed));
            if (mVideoMaxTime > 0 && elapsed > mVideoMaxTime) {
                RecorderCore.stopRecord();
            }
        }

        @Override
        public void onRecordBegin(int callbackType, String text) {
        }

        @Override
        public void onRecordEnd(int callbackType, String text) {
            mTvTime.setText("");
            // Only a successful end (type 1 or more) keeps the file; the path is cleared either
            // way, so isRecording turns false.
            if (callbackType >= 1 && mRecordingPath != null) {
                mClips.add(mRecordingPath);
            }
            mRecordingPath = null;
        }

        @Override
        public void onRecordFailed(int callbackType, String text) {
            gDebug.warn("record failed: " + callbackType + " " + text, null);
            // The failed clip is not added to mClips.
            mRecordingPath = null;
        }
    }
}
