/*
 * Runs audio capture as a foreground service that is driven entirely by start intents and owns at
 * most one AudioRecord at a time. onStartCommand either turns a screen-capture grant
 * ("ar_auth_bundle") into a MediaProjection, handles a refusal ("ar_auth_result" of -1), or
 * dispatches on a message type: start, stop, source switch, mic/app level and filter. Sources of 2
 * or above need a projection, so the service opens VerifyActivity and defers the start or switch
 * until a grant bundle arrives. The recorder's callback publishes state, durations and PCM buffers
 * as local broadcasts on "com.audiosdk.ACTION_MSG" and keeps RecSdkManager's recording flag and
 * the notification current.
 */
package com.dalrivio.lite.demo.audiorecord.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvaza.AudioRecord;
import com.alvaza.CallBack;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.OSUtil;
import com.alvaza.models.MusicFilterType;
import com.dalrivio.lite.demo.audiorecord.core.activity.VerifyActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * sdk的service，用于采集音频的service
 */
@TargetApi(16)
public class RecSdkService extends Service {
    private static final String TAG = "RecSdkService";
    private MediaProjection mProjection;

    /**
     * Guards prepareNotification so startForeground runs only once per service instance; onDestroy
     * resets it.
     */
    private boolean m_bIsForegroundService;

    /**
     * Set only by a type 2 message; doStart reads it, so a grant bundle must follow a type 2 start
     * for doStart to have a config.
     */
    private AudioRecordConfig config;
    /**
     * Source parked when a switch to a projection-based source arrives without a projection;
     * applied when the grant bundle comes in while recording.
     */
    private int nDelaySwtichSource = 0;

    private AudioRecord mAudioRecord;
    /**
     * Latest duration from onGetRecordStatus, read by updateNotification.
     */
    private int mDuration;

    @Override
    public void onCreate() {
        super.onCreate();
        // Goes foreground as soon as the service exists, before any recording or permission
        // request.
        prepareNotification();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy: " + this);
        // Stops the recorder before the projection it may be using is stopped below.
        doStop();
        stopForeground(true);
        m_bIsForegroundService = false;
        SRNotificationManager.getInstance().removeNotification(this);

        if (mProjection != null) {
            mProjection.stop();
            mProjection = null;
        }

        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i(TAG, "onStartCommand: " + this + " >" + flags + " startId：" +
                startId + " intent:" + intent + " m_bIsForegroundService: " + m_bIsForegroundService);

        if (null == intent) {
            return START_NOT_STICKY;
        }

        Bundle projectionBundle = intent.getBundleExtra("ar_auth_bundle");
        if (null != projectionBundle) {
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            try {
                Intent new_intent = new Intent();
                new_intent.putExtras(projectionBundle);
                // Copies the granted extras into a fresh intent and passes RESULT_OK, rebuilding
                // the result the projection manager expects.
                mProjection = manager.getMediaProjection(Activity.RESULT_OK, new_intent);
                // While recording, a grant means a deferred switch, so the parked source is
                // applied; otherwise it completes a type 2 start.
                if (RecSdkManager.isRecording()) {
                    doSwtich(nDelaySwtichSource, mProjection);
                } else {
                    doStart(mProjection);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return START_NOT_STICKY;
        }

        int projectionRet = intent.getIntExtra("ar_auth_result", 0);
        if (projectionRet == -1) {// 拒绝授权
            Log.e(TAG, "onStartCommand: Projection is null");
            // doStop returns false when no recorder exists, so a refusal is reported as a failure
            // (-3, later mapped to -11) only when nothing was recording.
            if (!doStop()) {// 没有正在录制
                onFailedImp(-3, "Projection is null");
            }

            stopForeground(true);
            // Release immediately
            stopSelf();
            return START_NOT_STICKY;
        }

        int messageType = intent.getIntExtra("com.audiosdk.messageType", 0);

        LogUtil.i(TAG, "onStartCommand: " + messageType);
        if (messageType == 17) {
            // 收到修改MIC声音大小的消息
            if (null != mAudioRecord) {
                // A missing extra falls back to 50; with no recorder the message is dropped.
                mAudioRecord.setMICFactor(intent.getIntExtra("intent_extra_factor_value", 50));
            }
        } else if (messageType == 18) {
            // 收到修改APP声音大小的消息
            if (null != mAudioRecord) {
                mAudioRecord.setAppFactor(intent.getIntExtra("intent_extra_factor_value", 50));
            }
        } else if (messageType == 14) {
            // 收到切换声音来源的消息
            int _type = intent.getIntExtra("intent_extra_rec_audio_source", 0);
            if (RecSdkManager.isRecording()) {
                // Sources below 2 switch at once; at 2 or above the switch needs an existing
                // projection, otherwise the source is parked and permission requested.
                if (mProjection != null || _type < 2) {
                    doSwtich(_type, mProjection);
                } else {    // 需要切换到播放音频，当前没有录屏权限，需要获取录屏权限
                    nDelaySwtichSource = _type;
                    requestPermission(this);
                }
            } else {
                Log.i(TAG, "onStartCommand: " + " RecSdkManager.isRecording() " + _type);
            }
        } else if (messageType == 13) {
            // 收到修改声音滤镜特效的消息
            int index = intent.getIntExtra("intent_extra_rec_music_type", 0);
            // Negative indexes and indexes past the enum's count are ignored, e.g. with three
            // filter types an index of 3 changes nothing.
            if (null != mAudioRecord && index >= 0) {
                if (index < MusicFilterType.values().length) {
                    mAudioRecord.setFilterType(MusicFilterType.valueOf(index));
                }
            }
        } else if (messageType == 2) {
            // 收到开始录音的消息
            config = (AudioRecordConfig) intent.getSerializableExtra("intent_extra_rec_config");
            // 判断是否需要获取录屏权限
            if (config.getAudioSource() >= 2) {
                // Recording starts later, from the grant-bundle branch, once a projection exists.
                requestPermission(this);
            } else {
                doStart(null);
            }
        } else if (messageType == 3) {
            doStop();
        }

        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // On these vendor systems, removing the task while recording stops the recording;
        // elsewhere recording carries on. When not recording the service ends either way.
        boolean isNeedPlayBg = OSUtil.is360() || OSUtil.isEmui() || OSUtil.isMiui() || OSUtil.isSmartisan() ||
                OSUtil.isFlyme() || OSUtil.isOppo() || OSUtil.isVivo();

        Log.e(TAG, "onTaskRemoved: " + this + " >" + rootIntent + " >" + RecSdkManager.isRecording() + " >" + isNeedPlayBg);
        if (RecSdkManager.isRecording()) {
            if (isNeedPlayBg) {
                doStop();
            }
        } else {
            // Release immediately
            stopSelf();
        }

        super.onTaskRemoved(rootIntent);
    }

    /**
     * Makes message 9 go out only on the first onRecordStart of this service instance; it is never
     * reset.
     */
    private boolean isFirst = true;
    private CallBack mCallBack = new CallBack() {
        private long nLast = 0;

        @Override
        public void onFailed(int errCode, String msg) {
            // Releases the recorder before reporting, then onFailedImp stops the service.
            doStop();
            onFailedImp(errCode, msg);
        }

        @Override
        public void onRecordStart() {
            RecSdkManager.setIsRecording(true);
            if (isFirst) {
                sendSdkMessage(9, 0);
                isFirst = false;
            }
            updateNotification();
        }

        @Override
        public void onRecordEnd() {
            // Sends type 6 with result 0; onError uses the same type with negative codes, so
            // receivers tell success from failure by "result".
            RecSdkManager.setIsRecording(false);
            // 完全停止
            stopSelf();
            sendSdkMessage(6, 0);
        }

        @Override
        public void onGetRecordStatus(int nDuration) {
            sendRecordDuration(nDuration);
            mDuration = nDuration;
            // Durations are broadcast on every call, but the notification is rebuilt at most every
            // 600 ms; e.g. calls at 0, 200, 400 and 600 ms refresh it at the first call (nLast
            // starts at 0) and at 600.
            if (System.currentTimeMillis() - nLast >= 600) {
                nLast = System.currentTimeMillis();
                updateNotification();
            }

        }

        @Override
        public void onMICData(short[] data, int length) {
            sendMICAudioBuffer(data, length);
        }

        @Override
        public void onAppData(short[] data, int length) {
            sendAppAudioBuffer(data, length);
        }
    };

    /**
     * Sent as type 31 under the same "mic_pcm" extra keys as microphone data, so receivers must
     * tell the two apart by message type. sendBroadcastSync runs the receivers before returning.
     */
    public void sendAppAudioBuffer(short[] data, int len) {
        Intent intent = new Intent("com.audiosdk.ACTION_MSG");
        intent.putExtra("com.audiosdk.messageType", 31);
        intent.putExtra("intent_extra_mic_pcm_data", data);
        intent.putExtra("intent_extra_mic_pcm_length", len);
        LocalBroadcastManager.getInstance(this).sendBroadcastSync(intent);
    }

    // 发送数组的消息。只在录制的时候拥有
    public void sendMICAudioBuffer(short[] data, int len) {
        Intent intent = new Intent("com.audiosdk.ACTION_MSG");
        intent.putExtra("com.audiosdk.messageType", 30);
        intent.putExtra("intent_extra_mic_pcm_data", data);
        intent.putExtra("intent_extra_mic_pcm_length", len);
        LocalBroadcastManager.getInstance(this).sendBroadcastSync(intent);
    }

    /**
     * Only String and List values are added, the List being cast to ArrayList<String>; other value
     * types are skipped. Delivery is asynchronous.
     */
    public void sendSdkMessage(int type, int ret, NameValuePair... nameValuePairs) {
        Intent intent = new Intent("com.audiosdk.ACTION_MSG");
        intent.putExtra("com.audiosdk.messageType", type);
        intent.putExtra("result", ret);
        if(null != nameValuePairs && nameValuePairs.length > 0) {
            for (NameValuePair nvp : nameValuePairs) {
                Object v = nvp.value;
                if(v instanceof String) {
                    intent.putExtra(nvp.name, (String)v);
                } else if(v instanceof List) {
                    intent.putStringArrayListExtra(nvp.name, (ArrayList<String>)v);
                }
            }
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendRecordDuration(int duration) {
        Intent intent = new Intent("com.audiosdk.ACTION_MSG");
        intent.putExtra("com.audiosdk.messageType", 11);
        intent.putExtra("intent_extra_record_duration", duration);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Maps -3 to -11 with the caller's message; any other code becomes -1 with a fixed message.
     * The service is then stopped.
     */
    private void onFailedImp(int errCode, String msg) {
        if (-3 == errCode) {
            onError(-11, msg);
        } else {
            onError(-1, "未知错误，不能开始录制");
        }

        stopSelf();
    }

    /**
     * The parameter shadows the field; it is null for sources below 2.
     */
    private void doStart(MediaProjection mProjection) {
        // 开始录制
        mAudioRecord = new AudioRecord(config.getInSamplerate(),
                config.getBitPerSample(),
                config.getNumChannels(),
                config.getBitrate());
        // Callback, levels, filter and noise level are set before startRecording so they apply
        // from the first callback.
        mAudioRecord.setCallBack(mCallBack);

        mAudioRecord.setMICFactor(config.getMICFactor());
        mAudioRecord.setAppFactor(config.getAppFactor());
        mAudioRecord.setFilterType(config.getMusicFilterType());
        mAudioRecord.setNsLevel(config.getNsLevel());

        try {
            mAudioRecord.startRecording(this, config.getPath(), config.getAudioSource(), mProjection);
        } catch (Exception e) {
            e.printStackTrace();
            // A start failure is reported as -3, which onFailedImp turns into -11.
            onFailedImp(-3, e.getMessage());
        }
    }

    /**
     * Returns true only if a recorder existed; clearing the field makes later level, filter and
     * source messages no-ops.
     */
    private boolean doStop() {
        if (null != mAudioRecord) {
            mAudioRecord.stop();
            mAudioRecord = null;

            return true;
        }

        return false;
    }

    private void doSwtich(int nSource, MediaProjection projection) {
        // Requires a live recorder; callers reach this only when RecSdkManager reports recording.
        boolean bRet = mAudioRecord.swtichAudioSource(nSource, projection);
        Log.i(TAG, "doSwtich audio source " + (bRet ? " success" : " failed"));
    }

    /**
     * "result_msg" is attached only for a non-empty message.
     */
    private void onError(int errCode, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            sendSdkMessage(6, errCode, new NameValuePair("result_msg", msg));
        } else {
            sendSdkMessage(6, errCode);
        }
    }

    /**
     * 设置service为前台service
     */
    private void prepareNotification() {
        if (!this.m_bIsForegroundService) {
            SRNotificationManager.getInstance().startNotification(this, 0);
            this.m_bIsForegroundService = true;
        }
    }

    private void updateNotification() {
        SRNotificationManager.getInstance().updateNotification(this, mDuration);
    }

    /**
     * The two constructors limit value to a String or a List<String>, the two cases sendSdkMessage
     * handles.
     */
    public static class NameValuePair {
        public String name;
        public Object value;

        public NameValuePair(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public NameValuePair(String name, List<String> value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
     */
    private void requestPermission(Context context) {
        Intent intent = new Intent(context, VerifyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
