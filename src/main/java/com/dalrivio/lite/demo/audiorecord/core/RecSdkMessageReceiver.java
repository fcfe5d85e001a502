/*
 * Decodes broadcasts carrying ACTION_REC_SDK into typed callbacks, where the message type decides
 * which extras are read. Subclasses, such as the instance inside RecSdkManager, implement the six
 * abstract methods. onReceive is final, so subclasses can react to the decoding but cannot change
 * it.
 */
package com.dalrivio.lite.demo.audiorecord.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Intent Message 接收器
 */
public abstract class RecSdkMessageReceiver extends BroadcastReceiver {
    private final static String TAG = "RecSdkMessageReceiver";

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Intents with any other action are dropped without reading extras.
        if (IntentConstants.ACTION_REC_SDK.equals(intent.getAction())) {
            int messageType = intent.getIntExtra(IntentConstants.INTENT_EXTRA_MESSAGE_TYPE,
                    IntentConstants.MESSAGE_TYPE_NONE);
            switch (messageType) {


                case IntentConstants.MESSAGE_TYPE_RECOD_BEGIN:
                    onRecordBegin();
                    break;
                case IntentConstants.MESSAGE_TYPE_RECOD_DURATION:
                    // A missing duration reads as 0.
                    onGetRecordStatus(intent.getIntExtra(IntentConstants.INTENT_EXTRA_RECORD_DURATION, 0));
                    break;
                case IntentConstants.MESSAGE_TYPE_AUDIO_MIC_FRAME:
                    // The array can be null if its extra is absent. The length is read separately
                    // rather than taken from the array, and defaults to 0.
                    onMICData(intent.getShortArrayExtra(IntentConstants.INTENT_EXTRA_MIC_PCM_DATA),
                            intent.getIntExtra(IntentConstants.INTENT_EXTRA_MIC_PCM_LENGTH, 0));
                    break;
                case IntentConstants.MESSAGE_TYPE_AUDIO_APP_FRAME:
                    onAppData(intent.getShortArrayExtra(IntentConstants.INTENT_EXTRA_MIC_PCM_DATA),
                            intent.getIntExtra(IntentConstants.INTENT_EXTRA_MIC_PCM_LENGTH, 0));
                    break;
                case IntentConstants.MESSAGE_TYPE_RECORDING: {
                    // A missing result code defaults to RESULT_ERROR (-1), so a bare RECORDING
                    // message counts as a failure. For example, a result of -11 calls
                    // onRecordFailed(-11, msg).
                    int result = intent.getIntExtra(IntentConstants.INTENT_EXTRA_RESULT, RecSdkManager.RESULT_ERROR);
                    //停止录制有两种可能，一种是正常结束,一种是错误结束
                    if (result == RecSdkManager.RESULT_OK) {
                        onRecordSuccess();
                    } else {
                        // The message string is null when its extra is absent.
                        onRecordFailed(result, intent.getStringExtra(IntentConstants.INTENT_EXTRA_RESULT_MSG));
                    }
                }
                break;
                default:
                    break;
            }
        }
    }


    public abstract void onAppData(short[] pcmData, int dataLength);

    /**
     * 获取录制进度
     */
    public abstract void onGetRecordStatus(int timestamp);

    public abstract void onMICData(short[] pcmData, int dataLength);


    public abstract void onRecordBegin();

    public abstract void onRecordFailed(int error, String msg);


    public abstract void onRecordSuccess();
}
