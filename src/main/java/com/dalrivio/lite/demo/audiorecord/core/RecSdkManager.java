/*
 * Static controller for the recording service. Each public command checks the initialized flag,
 * packs a message-type extra plus its payload into an intent aimed at RecSdkService, and starts
 * that service. A single LocalBroadcastManager receiver, registered in initilize, turns
 * ACTION_REC_SDK broadcasts back into listener callbacks. All state is static and shared
 * process-wide: the application context, the initialized flag, the recording flag and one
 * listener. Call initilize before sending commands, and call exit to stop the service and
 * unregister.
 */
package com.dalrivio.lite.demo.audiorecord.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvaza.AudioRecord;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MusicFilterType;

public class RecSdkManager {

    private static Context mContext;
    /**
     * Starts as true. exit sets it to false, after which each command method throws
     * IllegalStateException until initilize succeeds on API 21+ and sets it back.
     */
    private static boolean m_bInitialized = true;
    private static final String TAG = "RecSdkManager";

    /**
     * 系统版本低 .
     */
    private static final String LOW_API_LEVEL_21 = "Low API level, need 21+.";


    public static final int RESULT_ERROR = -1;

    /**
     * Set true by the begin broadcast and false by the success or failure broadcasts, or set
     * directly through setIsRecording.
     */
    private static boolean mIsRecording;


    /*
     * 录制返回码
     */
    /**
     * 成功
     */
    public static final int RESULT_OK = 0;
    /**
     * 开始录制失败
     */
    public static final int ERROR_AUDIO_RECORD_START = -11;



    /**
     * Holds a single listener; setCallBack replaces any previous one and exit clears it, which is
     * why every forward checks for null.
     */
    private static RecSdkMessageListener recordListener;

    public interface RecSdkMessageListener {
        /**
         * 录制开始
         */
        void onRecordBegin();

        /**
         * 录制时长回调
         */
        void onGetRecordStatus(int seconds);

        void onMICData(short[] pcmData, int len);

        void onAppData(short[] pcmData, int len);

        /**
         * 正常结束录制
         */
        void onRecordSuccess();

        /**
         * 错误信息
         */
        void onRecordFailed(int error, String msg);
    }

    /**
     * Updates mIsRecording before forwarding, so a listener that calls isRecording inside
     * onRecordBegin or onRecordFailed already sees the new state.
     */
    private static final RecSdkMessageReceiver messageReceiver = new RecSdkMessageReceiver() {
        @Override
        public void onRecordBegin() {
            mIsRecording = true;
            if(recordListener != null)recordListener.onRecordBegin();
        }

        @Override
        public void onGetRecordStatus(int seconds) {
            if(recordListener != null)recordListener.onGetRecordStatus(seconds);
        }

        @Override
        public void onMICData(short[] pcmData, int len) {
            if(recordListener != null)recordListener.onMICData(pcmData,len);
        }

        @Override
        public void onAppData(short[] pcmData, int len) {
            if(recordListener != null)recordListener.onAppData(pcmData,len);
        }

        @Override
        public void onRecordSuccess() {
            mIsRecording = false;
            if(recordListener != null)recordListener.onRecordSuccess();
        }

        @Override
        public void onRecordFailed(int error, String msg) {
            mIsRecording = false;
            if(recordListener != null)recordListener.onRecordFailed(error, msg);
        }
    };

    /**
     * 创建指向服务并带有消息类型的Intent
     */
    private static Intent createIntentWithExtra(Context context, Class<?> cls, String key, int value) {
        // Builds an explicit component intent, so only the named class receives it; the message
        // type goes in as an int extra.
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, value);
        return intent;
    }

    public static void endRec(Context context) {
        if (!m_bInitialized) {
            throw new IllegalStateException(SDK_NOT_INITIALIZED_INFO);
        }
        startService(context, createIntentWithExtra(context, RecSdkService.class,
                IntentConstants.INTENT_EXTRA_MESSAGE_TYPE, IntentConstants.MESSAGE_TYPE_STOP_REC));
    }

    /**
     * Stops the service through the application context. Unregistering goes through mContext
     * inside a try, so failures such as never having registered are printed rather than thrown.
     */
    public static void exit(Context context) {
        Context appCtx = context.getApplicationContext();
        Intent service = new Intent(appCtx, RecSdkService.class);
        appCtx.stopService(service);
        m_bInitialized = false;
        recordListener = null;
        try {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(messageReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * @param context 上下文
     * @return true 返回初始化结果
     */
    public static boolean initilize(Context context) {
        // Below API 21 nothing is registered, and the current flag is returned unchanged.
        if (!CoreUtils.hasL()) {
            Log.e(TAG, "initilize: " + LOW_API_LEVEL_21);
        } else {
            // Keeps the application context, so the static field does not hold on to an Activity.
            mContext = context.getApplicationContext();
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
            IntentFilter intentFilter = new IntentFilter(IntentConstants.ACTION_REC_SDK);
            // 注册receiver接收广播消息
            lbm.registerReceiver(messageReceiver, intentFilter);
            m_bInitialized = true;
        }
        return m_bInitialized;
    }

    /**
     * @param context 上下文
     * @return true 返回初始化结果
     */
    public static boolean initilize(Context context, String appKey, String appSecret, String licensePath) {
        boolean initilize = initilize(context);
        // Library initialization runs even when initilize(context) returned false; the returned
        // value reflects only the receiver registration.
        AudioRecord.initilize(context, appKey, appSecret, licensePath);
        return initilize;
    }

    public static boolean isRecording() {
        return mIsRecording;
    }

    public static void setAppFactor(Context context, int factor) {
        if (!m_bInitialized) {
            throw new IllegalStateException(SDK_NOT_INITIALIZED_INFO);
        }

        Intent intent = createIntentWithExtra(context, RecSdkService.class, IntentConstants.INTENT_EXTRA_MESSAGE_TYPE,
                IntentConstants.MESSAGE_TYPE_APP_FACTOR);
        intent.putExtra(IntentConstants.INTENT_EXTRA_FACTOR_VALUE, factor);
        startService(context, intent);
    }

    public static void setCallBack(RecSdkMessageListener listener) {
        recordListener = listener;
    }

    public static void setEffectFilter(Context context, MusicFilterType musicFilterType) {
        if (!m_bInitialized) {
            throw new IllegalStateException(SDK_NOT_INITIALIZED_INFO);
        }

        Intent intent = createIntentWithExtra(context, RecSdkService.class, IntentConstants.INTENT_EXTRA_MESSAGE_TYPE,
                IntentConstants.MESSAGE_TYPE_MUSIC_EFFECT_TYPE);
        // Sends the filter's ordinal; a null filter falls back to
        // MusicFilterType.MUSIC_FILTER_NORMAL.
        intent.putExtra(IntentConstants.INTENT_EXTRA_REC_MUSIC_TYPE, musicFilterType != null ? musicFilterType.ordinal() : MusicFilterType.MUSIC_FILTER_NORMAL);
        startService(context, intent);
    }

    /**
     * Lets code outside the broadcast path override the recording flag.
     */
    public static void setIsRecording(boolean recording) {
        mIsRecording = recording;
    }

    public static void setMICFactor(Context context, int factor) {
        if (!m_bInitialized) {
            throw new IllegalStateException(SDK_NOT_INITIALIZED_INFO);
        }

        Intent intent = createIntentWithExtra(context, RecSdkService.class, IntentConstants.INTENT_EXTRA_MESSAGE_TYPE,
                IntentConstants.MESSAGE_TYPE_MIC_FACTOR);
        intent.putExtra(IntentConstants.INTENT_EXTRA_FACTOR_VALUE, factor);
        startService(context, intent);
    }

    public static void startRec(Context context, AudioRecordConfig audioRecordConfig) {
        if (!m_bInitialized) {
            throw new IllegalStateException(SDK_NOT_INITIALIZED_INFO);
        }

        Intent intent = createIntentWithExtra(context, RecSdkService.class, IntentConstants.INTENT_EXTRA_MESSAGE_TYPE,
                IntentConstants.MESSAGE_TYPE_START_REC);
        // The whole AudioRecordConfig travels as a Serializable extra, so its fields must stay
        // serializable.
        intent.putExtra(IntentConstants.INTENT_EXTRA_REC_CONFIG, audioRecordConfig);
        startService(context, intent);
    }

    private static void startService(Context pContext, Intent pIntent) {
        // From API 26 a service started with startForegroundService must call startForeground soon
        // after. Because every command goes through here, RecSdkService has to do that on each
        // command, not only on start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pContext.startForegroundService(pIntent);
        } else {
            pContext.startService(pIntent);
        }
    }

    public static void switchAudioSource(Context context, int audioSource) {
        if (!m_bInitialized) {
            throw new IllegalStateException(SDK_NOT_INITIALIZED_INFO);
        }

        Intent intent = createIntentWithExtra(context, RecSdkService.class, IntentConstants.INTENT_EXTRA_MESSAGE_TYPE,
                IntentConstants.MESSAGE_TYPE_AUDIO_SOURCE);
        intent.putExtra(IntentConstants.INTENT_EXTRA_REC_AUDIO_SOURCE, audioSource);
        startService(context, intent);
    }

    /**
     * Message used by every initialization guard's IllegalStateException.
     */
    private final static String SDK_NOT_INITIALIZED_INFO = "Audio Record sdk not initialized!";
}
