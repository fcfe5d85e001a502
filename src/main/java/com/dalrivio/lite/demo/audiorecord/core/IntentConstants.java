/*
 * Shared vocabulary for the intent protocol. RecSdkManager sends command intents to RecSdkService,
 * tagged with a MESSAGE_TYPE value under INTENT_EXTRA_MESSAGE_TYPE. Broadcasts with action
 * ACTION_REC_SDK are decoded by RecSdkMessageReceiver using the same key. Each message type pairs
 * with the extra keys named in its comment, so changing a key or a number means changing sender
 * and receiver together.
 */
package com.dalrivio.lite.demo.audiorecord.core;

/**
 * Codes 2, 3, 13, 14, 17 and 18 are sent as commands by RecSdkManager. Codes 6, 9, 11, 30 and 31
 * are the ones RecSdkMessageReceiver switches on. Any other value is ignored, including
 * MESSAGE_TYPE_NONE (0), which is the default when the extra is missing. Mic and app frames share
 * the same PCM data and length keys, so only the message type tells them apart.
 */
public class IntentConstants {
    /** aar 广播通讯action，sdk和服务和发送和接收广播时使用 */
    public static final String ACTION_REC_SDK = "com.audiosdk.ACTION_MSG";

    /** 消息类型 */
    public static final String INTENT_EXTRA_MESSAGE_TYPE = "com.audiosdk.messageType";
    /** 录制的音频来源{@link #MESSAGE_TYPE_AUDIO_SOURCE} */
    public static final String INTENT_EXTRA_REC_AUDIO_SOURCE = "intent_extra_rec_audio_source";
    /** 录制的滤镜类型 {@link #MESSAGE_TYPE_MUSIC_EFFECT_TYPE} */
    public static final String INTENT_EXTRA_REC_MUSIC_TYPE = "intent_extra_rec_music_type";
    /** 音频配置{@link #MESSAGE_TYPE_START_REC} */
    public static final String INTENT_EXTRA_REC_CONFIG = "intent_extra_rec_config";
    /** 录制时长{@link #MESSAGE_TYPE_RECOD_DURATION} */
    public static final String INTENT_EXTRA_RECORD_DURATION = "intent_extra_record_duration";
    /** 返回码{@link #MESSAGE_TYPE_RECORDING} */
    public static final String INTENT_EXTRA_RESULT = "result";
    /** 返回消息{@link #MESSAGE_TYPE_RECORDING} */
    public static final String INTENT_EXTRA_RESULT_MSG = "result_msg";
    /** 设置不同type的数值{@link #MESSAGE_TYPE_APP_FACTOR}, {@link #MESSAGE_TYPE_MIC_FACTOR} */
    public static final String INTENT_EXTRA_FACTOR_VALUE = "intent_extra_factor_value";
    /** PCM数据长度 */
    public static final String INTENT_EXTRA_MIC_PCM_LENGTH = "intent_extra_mic_pcm_length";
    /** PCM数据{@link #MESSAGE_TYPE_AUDIO_MIC_FRAME}, {@link #MESSAGE_TYPE_AUDIO_APP_FRAME} */
    public static final String INTENT_EXTRA_MIC_PCM_DATA = "intent_extra_mic_pcm_data";


    //消息类型
    public static final int MESSAGE_TYPE_NONE = 0;
    /** 开始录制 */
    public static final int MESSAGE_TYPE_START_REC = 2;
    /** 停止录制 */
    public static final int MESSAGE_TYPE_STOP_REC = 3;
    /** 录制结果 {@link #INTENT_EXTRA_RESULT} */
    public static final int MESSAGE_TYPE_RECORDING = 6;
    /** 录制已开始 */
    public static final int MESSAGE_TYPE_RECOD_BEGIN = 9;
    /** 录制时长 */
    public static final int MESSAGE_TYPE_RECOD_DURATION = 11;
    /** MIC数据 {@link #INTENT_EXTRA_MIC_PCM_DATA} */
    public static final int MESSAGE_TYPE_AUDIO_MIC_FRAME = 30;
    /** 内部音频数据 {@link #INTENT_EXTRA_MIC_PCM_DATA} */
    public static final int MESSAGE_TYPE_AUDIO_APP_FRAME = 31;
    /** 设置内部音频声音大小 */
    public static final int MESSAGE_TYPE_APP_FACTOR = 18;
    /** 设置MIC声音大小 */
    public static final int MESSAGE_TYPE_MIC_FACTOR = 17;
    /** 在录制时进行切换效果 {@link #INTENT_EXTRA_REC_MUSIC_TYPE} */
    public static final int MESSAGE_TYPE_MUSIC_EFFECT_TYPE = 13;

    /** 在录制时进行切换输入音频源 {@link #INTENT_EXTRA_REC_AUDIO_SOURCE} */
    public static final int MESSAGE_TYPE_AUDIO_SOURCE = 14;

}
