/*
 * Static facade that forwards each recording call unchanged to RecSdkManager. Callers reach
 * initialization, listener registration, start and stop, source switching, filter changes and
 * volume-factor changes through this one class. Initialize and set the callback before starting a
 * recording.
 */
package com.dalrivio.lite.demo.audiorecord;

import android.content.Context;

import com.alvaza.models.MusicFilterType;
import com.dalrivio.lite.demo.audiorecord.core.AudioRecordConfig;
import com.dalrivio.lite.demo.audiorecord.core.RecSdkManager;

public class AudioRecordEntry {

    public static void initilize(Context context) {
        RecSdkManager.initilize(context);
    }

    /**
     * The four-argument form also hands the two keys and the license path to the underlying
     * AudioRecord library, after the message receiver is registered.
     */
    public static void initilize(Context context, String key, String key2, String licensePath) {
        RecSdkManager.initilize(context, key, key2, licensePath);
    }

    public static void setCallBack(RecSdkManager.RecSdkMessageListener listener) {
        RecSdkManager.setCallBack(listener);
    }

    public static void startRecord(Context context, AudioRecordConfig recConfig) {
        RecSdkManager.startRec(context, recConfig);
    }

    public static void stopRecord(Context context) {
        RecSdkManager.endRec(context);
    }

    public static void switchAudioSource(Context context, int audioSource) {
        RecSdkManager.switchAudioSource(context, audioSource);
    }

    /**
     * Reads a flag that is updated from service broadcasts, so it turns true when the begin
     * message arrives, not when startRecord returns.
     */
    public static boolean isRecording() {
        return RecSdkManager.isRecording();
    }

    public static void setEffectFilter(Context context, MusicFilterType musicFilterType) {
        RecSdkManager.setEffectFilter(context, musicFilterType);
    }

    public static void setMICFactor(Context context, int mMICFactor) {
        RecSdkManager.setMICFactor(context, mMICFactor);
    }

    public static void setAppFactor(Context context, int appFactor) {
        RecSdkManager.setAppFactor(context, appFactor);
    }
}
