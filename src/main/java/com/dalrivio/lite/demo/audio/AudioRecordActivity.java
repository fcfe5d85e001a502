/*
 * Screen that records audio, writing each take either to a pending MediaStore entry (Android Q and
 * later) or to a file path. The record button asks for any missing permissions, then startRecord
 * builds a config from the current source, mix factors, effect and noise level. Recorder callbacks
 * drive the UI: begin starts a 50 ms waveform loop on the Handler, status posts elapsed time,
 * success finalises the media entry and stores it through AudioDBManager, and failure deletes the
 * output. Settings fragments change parameters through the IRecordCallback methods, which take
 * effect live where the recorder supports it or otherwise at the next start.
 */
package com.dalrivio.lite.demo.audio;

import android.Manifest;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.MusicFilterType;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.ExportConfiguration;
import com.dalrivio.lite.R;
import com.dalrivio.lite.demo.audio.bean.RecordAudioInfo;
import com.dalrivio.lite.demo.audio.fragment.AudioEffectFragment;
import com.dalrivio.lite.demo.audio.fragment.AudioListFragment;
import com.dalrivio.lite.demo.audio.fragment.AudioNSFragment;
import com.dalrivio.lite.demo.audio.fragment.VolumeFragment;
import com.dalrivio.lite.demo.audiorecord.AudioRecordEntry;
import com.dalrivio.lite.demo.audiorecord.core.AudioRecordConfig;
import com.dalrivio.lite.demo.audiorecord.core.RecSdkManager;
import com.dalrivio.lite.demo.zishuo.WaveformView;
import com.dalrivio.publik.BaseActivity;
import com.dalrivio.publik.ui.CustomMenuView;
import com.dalrivio.publik.utils.DateTimeUtils;
import com.dalrivio.publik.utils.ExportUtils;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.dalrivio.deluxe.multitrack.utils.UriUtils;
import com.dalrivio.publik.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 录音采集
 */
public class AudioRecordActivity extends BaseActivity implements IRecordCallback {
    private AudioListFragment mAudioListFragment;
    private VolumeFragment mVolumeFragment;
    private AudioEffectFragment mAudioEffectFragment;
    private AudioNSFragment mAudioNSFragment;
    private Fragment mFragment;
    private ContentValues mContentValues;
    /**
     * Holds either a content URI string or a plain file path, depending on enableUri, and is set
     * anew for each recording by initPath.
     */
    private String mPathOUri;
    private WaveformView mWvRecording;
    private ImageView mButton;
    private final int CODE_FOR_READ_EXTERNAL_STORAGE_PERMISSIONS = 1;
    /**
     * Recorder events arrive here. The two data callbacks only store levels, and the Handler loop
     * reads them.
     */
    private RecSdkManager.RecSdkMessageListener mListener = new RecSdkManager.RecSdkMessageListener() {

        @Override
        public void onGetRecordStatus(int status) {//状态回调
            // status is passed as arg1 and shown as milliseconds of elapsed time. onSuccess sends
            // 0 to reset the display.
            mHandler.obtainMessage(MSG_DURATION, status, status).sendToTarget();
        }

        @Override
        public void onRecordBegin() {//采集开始
            recordingUI();
        }

        @Override
        public void onRecordSuccess() { //采集结束成功
            mButton.setImageResource(R.drawable.velite_ar_start);
            onSuccess();
        }

        @Override
        public void onRecordFailed(int ret, String msg) {//采集结束失败
            // Re-enables the button that startRecord disabled, then removes the partial output
            // from the same target type that initPath chose.
            mButton.setEnabled(true);
            if (enableUri) {
                getContentResolver().delete(Uri.parse(mPathOUri), null, null);
            } else {
                FileUtils.deleteAll(mPathOUri);
            }
        }

        @Override
        public void onMICData(short[] buffer, int readResult) {//采集数据回调，采集线程中
            // volume1 and volume2 are written here and read by the MSG_VOLUME handler, which draws
            // the larger of the two.
            volume1 = getVolume(buffer, readResult);
        }

        @Override
        public void onAppData(short[] buffer, int readResult) {//外放数据回调，采集线程中
            volume2 = getVolume(buffer, readResult);
        }

    };
    private final int MSG_VOLUME = 201;
    private final int MSG_DURATION = 202;
    private TextView tvDuration;
    private CustomMenuView mCustomMenuView;

    /**
     * Created while the activity's fields are set up, so it uses that thread's looper.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_VOLUME:
                    mWvRecording.putValue(Math.max(volume1, volume2));
                    // Re-posts itself every 50 ms. The loop runs until stopRecord or onDestroy
                    // removes the message.
                    mHandler.sendEmptyMessageDelayed(MSG_VOLUME, 50);
                    break;
                case MSG_DURATION:
                    tvDuration.setText(DateTimeUtils.stringForMillisecondTime(msg.arg1, true, true));
                    break;
            }
        }
    };
    /**
     * Static and set from outside. When true on Android Q and later, onCreate adds the two extra
     * audio-source menu entries.
     */
    public static boolean enableAppRecord;
    private boolean enableUri;

    private void changeFragment(Fragment target) {
        this.mFragment = target;
        changeFragment(R.id.fragmentParent, target);
    }


    @Override
    public void onBackPressed() {
        boolean bopen = false;
        // When one of the three settings panels is the current and visible fragment, Back only
        // closes it and never shows the exit dialog.
        if (mFragment instanceof AudioEffectFragment && mAudioEffectFragment.isVisible()) {
            bopen = true;
            clearFragment();
        } else if (mFragment instanceof AudioNSFragment && mAudioNSFragment.isVisible()) {
            bopen = true;
            clearFragment();
        } else if (mFragment instanceof VolumeFragment && mVolumeFragment.isVisible()) {
            bopen = true;
            clearFragment();
        }
        if (bopen) {
            return;
        }
        // Confirming stops any running recording before finishing. Cancel only closes the dialog.
        SysAlertDialog.createAlertDialog(this,
                getString(R.string.veliteuisdk_dialog_tips),
                getString(AudioRecordEntry.isRecording() ? R.string.velite_stop_record : R.string.veliteuisdk_cancel_all_changed),
                getString(R.string.veliteuisdk_cancel), (dialog, which) -> {
                },
                getString(R.string.veliteuisdk_sure), (dialog, which) -> {
                    dialog.dismiss();
                    if (AudioRecordEntry.isRecording()) {
                        stopRecord();
                    }
                    finish();
                }, false, null).show();
    }


    private void clearFragment() {
        if (mFragment != null) {
            // commitAllowingStateLoss keeps the removal from throwing if the activity state was
            // already saved.
            getSupportFragmentManager().beginTransaction().remove(mFragment).commitAllowingStateLoss();
            mFragment = null;
        }
    }

    private int nMICFactor = 80, nAppFactor = 80;
    //为1时，只录mic
    private int nAudioSource = 1;

    /**
     * Maps menu index to source: 0 → 1 (mic only), 1 → 2, 2 → 3. Indices 1 and 2 exist only when
     * onCreate added the extra entries. During a recording the switch is applied at once,
     * otherwise it is used by the next startRecord.
     */
    private void swtichAudioSource(int index) {
        if (index == 1) {
            nAudioSource = 2;
        } else if (index == 2) {
            nAudioSource = 3;
        } else {
            nAudioSource = 1;
        }
        if (AudioRecordEntry.isRecording()) {
            AudioRecordEntry.switchAudioSource(this, nAudioSource);
        }
    }

    private void onSuccess() {
        // The recorded length is read back from the output through VirtualVideo and converted with
        // Utils.s2ms before it is stored.
        int duration = Utils.s2ms(VirtualVideo.createMusic(mPathOUri).getDuration());
        String path = mPathOUri;

        if (enableUri) {
            mContentValues.put(MediaStore.Audio.Media.DURATION, duration);
            // Clearing IS_PENDING with the final duration makes the MediaStore entry visible to
            // other apps. The absolute path is resolved only to get a display file name.
            mContentValues.put(MediaStore.Audio.Media.IS_PENDING, 0);
            getContentResolver().update(Uri.parse(mPathOUri), mContentValues, null, null);
            path = UriUtils.getAbsolutePath(this, mPathOUri);
        } else {
            ExportConfiguration exportConfiguration = BaseSdkEntry.getSdkService().getExportConfig();
            ExportUtils.insertToAlbumP(this, path, 0, 0, 3, exportConfiguration.getArtist(), duration);
        }
        mWvRecording.deleteAll();
        // The record keeps mPathOUri, which may be a URI, while its name comes from the resolved
        // file. AudioDBManager puts it first in the list.
        AudioDBManager.saveItem(new RecordAudioInfo(mPathOUri, duration, new File(path).getName(), System.currentTimeMillis()));
        mListener.onGetRecordStatus(0);

    }

    private void recordingUI() {
        mButton.setImageResource(R.drawable.velite_ar_stop);
        mButton.setEnabled(true);
        tvDuration.setText(DateTimeUtils.stringForMillisecondTime(0, true, true));
        // Removing first ensures repeated calls never run two 50 ms loops at once.
        mHandler.removeMessages(MSG_VOLUME);
        mHandler.sendEmptyMessage(MSG_VOLUME);
    }

    private void initPath() {
        // On Q and later the output goes through MediaStore and needs no storage permission, which
        // matches the permission check in onCreate.
        enableUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        mContentValues = null;
        ExportConfiguration exportConfiguration = BaseSdkEntry.getSdkService().getExportConfig();
        if (enableUri) {
            ContentValues contentValues = ExportUtils.createContentValue(0, 0,
                    3, exportConfiguration.getArtist(), PathUtils.createAudioDisplayName(), 0);
            contentValues.put(MediaStore.Audio.Media.RELATIVE_PATH, exportConfiguration.getRelative_path_audio());
            contentValues.put(MediaStore.Audio.Media.IS_PENDING, 1);
            // The entry is inserted with IS_PENDING=1, and onSuccess or onRecordFailed later
            // finalises or deletes it.
            Uri insertUri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
            mPathOUri = insertUri.toString();
            mContentValues = contentValues;
        } else {
            mPathOUri = PathUtils.getMp3(exportConfiguration.saveDir);
        }
    }

    /**
     * Gives a decibel-like level: 10·log10 of the sum of squares divided by readSize. For example,
     * N samples of 1000 with readSize N give 1e6, log10 6, and a result of 60. Silence returns 0,
     * which avoids log10(0).
     */
    private int getVolume(short[] buffer, int readSize) {
        long v = 0;
        // 将 buffer 内容取出，进行平方和运算
        for (int i = 0; i < buffer.length; i++) {
            v += (long) (buffer[i] * buffer[i]);
        }
        // 平方和除以数据总长度，得到音量大小
        if (v > 0) {
            return (int) (Math.log10(v / (double) readSize) * 10.0);
        }
        return 0;
    }

    private void startRecord() {
        initPath();
        // Stays disabled until onRecordBegin (through recordingUI) or onRecordFailed enables it
        // again, which blocks double starts.
        mButton.setEnabled(false);
        AudioRecordConfig recordConfig = new AudioRecordConfig();
        recordConfig.setInSamplerate(44100);
        recordConfig.setBitrate(64 * 1024);
        recordConfig.setNumChannels(2);
        // 44100 Hz stereo at 64 × 1024 = 65536 bit/s. Effect, noise level, source and factors are
        // the values set through the callbacks or the menu.
        recordConfig.setBitPerSample(16);//录音时一定是16bit量化精度
        recordConfig.setNsLevel(nsLevel);
        recordConfig.setPath(mPathOUri);
        recordConfig.setAudioSource(nAudioSource);
        recordConfig.setFilterType(mFilterType);
        recordConfig.setMicFactor(nMICFactor);
        recordConfig.setAppFactor(nAppFactor);
        AudioRecordEntry.startRecord(this, recordConfig);
        mWvRecording.setRecordingPause(false);
    }

    private void stopRecord() {
        // Stops the waveform loop first. The button icon is reset only when onRecordSuccess
        // arrives.
        mHandler.removeMessages(MSG_VOLUME);
        AudioRecordEntry.stopRecord(this);
        mWvRecording.setRecordingPause(true);
    }


    private MusicFilterType mFilterType = MusicFilterType.MUSIC_FILTER_NORMAL;

    /**
     * Passed unchanged into the recording config. -1 is what is used until setNsLevel is called.
     */
    private int nsLevel = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the file list fragment reads AudioDBManager.
        AudioDBManager.init(getApplicationContext());
        AudioRecordEntry.initilize(this);
        setContentView(R.layout.velite_audio_recorder_layout);
        $(R.id.btnLeft).setOnClickListener(v -> onBackPressed());
        ((TextView) $(R.id.tvTitle)).setText(R.string.velite_audiorecord);
        mWvRecording = (WaveformView) $(R.id.recording_track);
        mWvRecording.setTimelineInBottom(true);
        mWvRecording.setListener(new WaveformView.WaveListener() {
            @Override
            public void onCanRecording(boolean recording) {
            }

            @Override
            public void onTime(long time) {

            }

            @Override
            public void onDrag() {
            }
        });
        mButton = (ImageView) $(R.id.btnAudioRecorder);
        mButton.setOnClickListener(v -> {
            if (AudioRecordEntry.isRecording()) {
                stopRecord();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 先创建需要权限的集合，再来检查
                    List<String> permissions = new ArrayList<>();
                    // 对于用到的外存读写权限，需要先来动态申请

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    if (checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                            != PackageManager.PERMISSION_GRANTED) {
                        permissions.add(Manifest.permission.RECORD_AUDIO);
                    }
                    // Recording starts here only if nothing is missing. Otherwise
                    // onRequestPermissionsResult starts it after the grant.
                    if (!permissions.isEmpty()) {
                        String[] params = permissions.toArray(new String[permissions.size()]);
                        requestPermissions(params,
                                CODE_FOR_READ_EXTERNAL_STORAGE_PERMISSIONS);
                    } else {
                        startRecord();
                    }
                } else {
                    startRecord();
                }
            }
        });
        tvDuration = (TextView) $(R.id.tvDuration);
        mCustomMenuView = (CustomMenuView) $(R.id.cvAudioSource);
        final ArrayList<String> menus = new ArrayList<>();
        menus.add(getString(R.string.velite_audio_mic));
        if (CoreUtils.hasQ() && enableAppRecord) {
            menus.add(getString(R.string.velite_audio_all));
            menus.add(getString(R.string.velite_audio_mic_all));
        }
        mCustomMenuView.setUserPoint(false);
        mCustomMenuView.addMenu(menus, 0);
        mCustomMenuView.setListener(index -> swtichAudioSource(index));
        // The callback is registered here and cleared in onDestroy, so events after teardown are
        // not delivered to this activity.
        AudioRecordEntry.setCallBack(mListener);
        $(R.id.btnNs).setOnClickListener(v -> {
            if (mAudioNSFragment == null) {
                mAudioNSFragment = AudioNSFragment.newInstance();
            }
            changeFragment(mAudioNSFragment);
        });
        $(R.id.btnEffect).setOnClickListener(v -> {
            if (mAudioEffectFragment == null) {
                mAudioEffectFragment = AudioEffectFragment.newInstance();
            }
            // Passes the last chosen effect index so the panel opens showing the current
            // selection.
            mAudioEffectFragment.setFilterType(nEffectIndex);
            changeFragment(mAudioEffectFragment);
        });

        // If a recording is already in progress when the screen is created, the stop icon and
        // waveform loop are restored.
        if (AudioRecordEntry.isRecording()) {
            recordingUI();
        }
        Button btnRight = (Button) $(R.id.btnRight);
        btnRight.setText("");
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.velite_config, 0);
        btnRight.setOnClickListener(v -> {
            if (mVolumeFragment == null) {
                mVolumeFragment = VolumeFragment.newInstance();
            }
            changeFragment(mVolumeFragment);
        });
        // 切换到其他页签时隐藏录音列表
        $(R.id.cbRecord).setOnClickListener(v -> $(R.id.audioListParant).setVisibility(View.GONE));
        $(R.id.cbFiles).setOnClickListener(v -> {
            $(R.id.audioListParant).setVisibility(View.VISIBLE);
            if (mAudioListFragment == null) {
                mAudioListFragment = AudioListFragment.newInstance();
            }
            changeFragment(R.id.audioListParant, mAudioListFragment);
            // The refresh is posted 200 ms later rather than called directly, because the fragment
            // transaction commits asynchronously. onDestroy removes it if still pending.
            mHandler.postDelayed(() -> {
                mAudioListFragment.updateUI();
            }, 200);
        });
        $(R.id.cbTool).setOnClickListener(v -> $(R.id.audioListParant).setVisibility(View.GONE));
        $(R.id.cbMime).setOnClickListener(v -> $(R.id.audioListParant).setVisibility(View.GONE));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null token removes every pending message and runnable, including the MSG_VOLUME loop
        // and the delayed list refresh.
        mHandler.removeCallbacksAndMessages(null);
        mWvRecording.recycle();
        AudioRecordEntry.setCallBack(null);
        RecSdkManager.exit(this);
        mVolumeFragment = null;
        mAudioListFragment = null;
        mAudioEffectFragment = null;
        mAudioNSFragment = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CODE_FOR_READ_EXTERNAL_STORAGE_PERMISSIONS) {
            for (int i = 0; i < permissions.length; i++) {
                // Any single denial shows a toast and closes the screen. Recording starts only
                // when each requested permission was granted.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    onToast(R.string.permission_audio_error);
                    finish();
                    return;
                }
            }
            startRecord();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public int getMICFactor() {
        return nMICFactor;
    }

    @Override
    public int getAppFactor() {
        return nAppFactor;
    }

    @Override
    public void setMICFactor(int factor) {
        // Stored for the next startRecord and, if a recording is running, pushed to the recorder
        // at once. setAppFactor works the same way.
        nMICFactor = factor;
        if (AudioRecordEntry.isRecording()) {
            AudioRecordEntry.setMICFactor(this, nMICFactor);
        }
    }

    @Override
    public void setAppFactor(int factor) {
        nAppFactor = factor;
        if (AudioRecordEntry.isRecording()) {
            AudioRecordEntry.setAppFactor(this, nAppFactor);
        }
    }

    private int volume1, volume2;
    private int nEffectIndex = 0;

    @Override
    public void setFilterType(MusicFilterType filterType, int index) {
        // Only stored here. The filter reaches the recorder at the next startRecord, and the index
        // is handed back to the effect panel when it reopens.
        nEffectIndex = index;
        mFilterType = filterType;
    }

    @Override
    public int getNsLevel() {
        return nsLevel;
    }

    @Override
    public void setNsLevel(int level) {
        // Like the filter, the level is used only when the next recording starts.
        nsLevel = level;
    }
}
