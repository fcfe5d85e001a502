/*
 * Serializable settings object carried in the start-recording intent extra. Four encoder values
 * are packed into an int array indexed by the position constants. Path, source, noise level,
 * volume factors and filter type are plain fields. The constructor fills the array with AAC
 * defaults, so a fresh instance is usable before any setter runs.
 */
package com.dalrivio.lite.demo.audiorecord.core;

import com.alvaza.models.MusicFilterType;

import java.io.Serializable;

public class AudioRecordConfig implements Serializable {

    /**
     * 音频采样率
     */
    private static final int IN_SAMPLERATE_POSITION = 0;
    /**
     * 通道数
     */
    private static final int NUM_CHANNELS_POSITION = 1;
    /**
     * AAC编码比特率
     */
    private static final int BITRATE_POSITION = 2;
    /**
     * 采样位数
     */
    private static final int BIT_PER_SAMPLE_POSITION = 3;
    /**
     * Length of the configuration array; it must stay one more than the highest position constant.
     */
    private static final int SIZE = 4;

    /**
     * rec 保存路径
     */
    private String mPath;

    /**
     * 音频来源
     */
    private int nAudioSource = 1;

    /**
     * 噪声处理等级
     */
    private int nsLevel = -1;

    /**
     * Both volume factors default to 100, and the setters store any value without range checks.
     */
    private int nMicFactor = 100;

    private int nAppFactor = 100;

    /**
     * 配置信息
     */
    private int[] configuration;


    /**
     * Stays null until setFilterType is called, so getMusicFilterType can return null.
     */
    private MusicFilterType mMusicFilterType;

    public AudioRecordConfig() {
        // The array must be allocated before setDefaultAACConfiguration, which writes into it by
        // index.
        configuration = new int[SIZE];
        setDefaultAACConfiguration();
    }

    public int getAppFactor() {
        return nAppFactor;
    }

    public int getAudioSource() {
        return nAudioSource;
    }

    /**
     * 返回采样位数
     */
    public int getBitPerSample() {
        return configuration[BIT_PER_SAMPLE_POSITION];
    }

    public int getBitrate() {
        return configuration[BITRATE_POSITION];
    }

    /**
     * Returns the live array, so a caller writing into it changes this config's values.
     */
    public int[] getConfiguration() {
        return this.configuration;
    }

    /**
     * 返回输入音频采样率
     */
    public int getInSamplerate() {
        return configuration[IN_SAMPLERATE_POSITION];
    }

    public int getMICFactor() {
        return nMicFactor;
    }

    public MusicFilterType getMusicFilterType() {
        return mMusicFilterType;
    }


    public int getNsLevel() {
        return nsLevel;
    }

    /**
     * 默认为双通道，如果为1，则是单通道
     */
    public int getNumChannels() {
        return configuration[NUM_CHANNELS_POSITION];
    }

    public String getPath() {
        return mPath;
    }

    /**
     * 内部音频音量
     */
    public void setAppFactor(int appFactor) {
        this.nAppFactor = appFactor;
    }

    /**
     * 配置音频来源
     */
    public void setAudioSource(int audioSource) {
        this.nAudioSource = audioSource;
    }

    public void setBitPerSample(int bitPerSample) {
        configuration[BIT_PER_SAMPLE_POSITION] = bitPerSample;
    }

    public void setBitrate(int bitrate) {
        configuration[BITRATE_POSITION] = bitrate;
    }

    /**
     * 设置默认AAC编码配置，默认双通道，输入音频采样率为44.1K，比特率为16K，采样位数为16
     */
    public void setDefaultAACConfiguration() {
        setInSamplerate(44100);
        // 1024 * 16 = 16384, the bitrate stored by default.
        setBitrate(1024 * 16);
        setNumChannels(2);
        setBitPerSample(16);
    }

    public void setFilterType(MusicFilterType mMusicFilterType) {
        this.mMusicFilterType = mMusicFilterType;
    }

    /**
     * 设置输入采样率
     */
    public void setInSamplerate(int inSamplerate) {
        this.configuration[IN_SAMPLERATE_POSITION] = inSamplerate;
    }

    /**
     * mic录音音量
     */
    public void setMicFactor(int micFactor) {
        this.nMicFactor = micFactor;
    }

    /**
     * 噪声级别
     *
     * @param nsLevel 噪声处理等级
     */
    public void setNsLevel(int nsLevel) {
        this.nsLevel = nsLevel;
    }

    /**
     * 设置输入通道数目
     * 只支持单声道和双声道
     *
     * @param numChannels 单声道：1，双声道2，默认2
     */
    public void setNumChannels(int numChannels) {
        // Clamped into 1..2: 0 or a negative value becomes 1, and 6 becomes 2.
        this.configuration[NUM_CHANNELS_POSITION] = Math.max(1, Math.min(2, numChannels));
    }

    public void setPath(String pPath) {
        mPath = pPath;
    }
}
