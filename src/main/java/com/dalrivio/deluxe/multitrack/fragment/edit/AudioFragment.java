package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvaza.VirtualVideo;
import com.alvaza.utils.AudioRecorder;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.model.AudioInfo;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import java.io.File;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Voice-over: records the microphone while the preview plays, from the current position; a
 * recording longer than MIN_RECORD_TIME seconds is added as an audio track.
 */
public class AudioFragment extends BaseFragment {
    /**
     * A recording of this many seconds or less is dropped, and its file is deleted.
     */
    private static final float MIN_RECORD_TIME = 0.1f;
    private static final int REQUEST_RECORD_AUDIO = 1;
    private VideoHandlerListener mListener;
    private OnAudioListener mAudioListener;
    private AudioRecorder mAudioRecorder;
    private File mAudioFile;
    private AudioInfo mAudioInfo;
    private Button mBtnRecord;
    private boolean mIsRecording = false;

    public static AudioFragment newInstance() {
        return new AudioFragment();
    }

    public void setOnAudioListener(OnAudioListener listener) {
        mAudioListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (VideoHandlerListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.BLACK);
        mBtnRecord = new Button(context);
        mBtnRecord.setText(R.string.add);
        mBtnRecord.setOnClickListener(v -> {
            if (mIsRecording) {
                stopRecording();
            } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            } else {
                startRecording();
            }
        });
        Button sure = new Button(context);
        sure.setText(android.R.string.ok);
        sure.setOnClickListener(v -> onBackPressed());
        root.addView(mBtnRecord);
        root.addView(sure);
        mRoot = root;
        return mRoot;
    }

    private void startRecording() {
        // Each recording gets a new temporary file.
        mAudioFile = new File(PathUtils.getTempFileNameForSdcard("Temp_audio_record", "m4a"));
        try {
            mAudioRecorder = new AudioRecorder(mAudioFile);
            mAudioRecorder.start();
        } catch (Exception e) {
            mAudioRecorder = null;
            onToast(getString(R.string.error_record_audio_retry));
            return;
        }
        mIsRecording = true;
        // Both the record start and the trim start sit at the preview position, so the track lines
        // up with what played during recording.
        int start = mListener.getCurrentPosition();
        mAudioInfo = new AudioInfo(Utils.getId(), mAudioFile.getAbsolutePath());
        mAudioInfo.setStartRecordTime(start);
        mAudioInfo.setStartTrimTime(start);
        // Starts the preview if it was paused, so the recording runs along with playback.
        if (!mListener.isPlaying()) {
            mListener.onVideoStart();
        }
        mBtnRecord.setText(R.string.complete);
        if (mAudioListener != null) {
            mAudioListener.onStartRecord();
        }
    }

    private void stopRecording() {
        // Cleared before pausing the preview. If the pause comes back through pause(), it then
        // finds no recording and does not stop a second time.
        mIsRecording = false;
        mListener.onVideoPause();
        try {
            mAudioRecorder.stop();
        } catch (Exception ignored) {
        }
        mAudioRecorder = null;
        mBtnRecord.setText(R.string.add);
        // A missing file counts as zero length, so it is treated as too short.
        float duration = mAudioFile.exists() ? VirtualVideo.getMediaInfo(mAudioFile.getAbsolutePath(), null) : 0;
        boolean ret = duration > MIN_RECORD_TIME;
        if (ret) {
            // The end is clamped to the total duration, for a preview that stopped at its end.
            int end = Math.min(mListener.getDuration(), mListener.getCurrentPosition());
            mAudioInfo.setEndRecordTime(end);
            mAudioInfo.setEndTrimTime(end);
            mListener.getParamHandler().addAudio(mAudioInfo);
            mListener.onRefresh(false);
        } else {
            onToast(getString(R.string.record_audio_too_short_retry));
            mAudioFile.delete();
        }
        mAudioInfo = null;
        if (mAudioListener != null) {
            mAudioListener.onStopRecord(ret);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a single granted result starts recording. A denial leaves the panel idle.
        if (requestCode == REQUEST_RECORD_AUDIO && grantResults.length == 1
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRecording();
        }
    }

    /**
     * The preview was paused: a running recording ends there.
     */
    public void pause() {
        if (mIsRecording) {
            stopRecording();
        }
    }

    @Override
    public int onBackPressed() {
        // Ends a running recording and keeps it before the panel closes.
        pause();
        mListener.onSure(false);
        return -1;
    }

    public interface OnAudioListener {
        void onStartRecord();

        void onStopRecord(boolean ret);
    }
}
