package com.dalrivio.deluxe.multitrack.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.Music;
import com.alvaza.models.MusicFilterType;
import com.dalrivio.deluxe.multitrack.model.equalizer.Equalizer;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import java.util.ArrayList;
import java.util.List;

/**
 * One audio clip on the timeline. Start, end, trim and duration are in ms. The engine Music is
 * built from it on demand.
 */
public class SoundInfo implements Parcelable {

    private float mAudioFadeIn;
    private float mAudioFadeOut;
    private CurveInfo mCurveInfo;
    private int mEnd;
    private Equalizer mEqualizer;
    private String mIdentifier;
    private int mMixFactor;
    private List<Music.MixFactorPoint> mMixFactorPoints;
    private int mMode;
    private Music mMusic;
    private int mMusicNsLevel;
    private String mName;
    private String mPath;
    private float mPitch;
    private int mSerialNumber;
    private float mSpeed;
    private int mStart;
    private float mTextToSpeechPitch;
    private float mTextToSpeechRate;
    private int mTrimEnd;
    private int mTrimStart;
    private ArrayList<Float> mWavePoints;
    private int mDuration;
    private int mId;
    private MusicFilterType mMusicFilterType;
    private boolean mVip;

    /**
     * A copy of another sound.
     */
    public SoundInfo(SoundInfo other) {
        mId = other.mId;
        mName = other.mName;
        mPath = other.mPath;
        mStart = other.mStart;
        mEnd = other.mEnd;
        mTrimStart = other.mTrimStart;
        mTrimEnd = other.mTrimEnd;
        mDuration = other.mDuration;
        mMixFactor = other.mMixFactor;
        // The mix factor points are copied into a new list, so editing one sound's volume points
        // leaves the other's alone. The wave points, equalizer and curve are shared with the
        // source. mMusic is not copied, so the copy builds its own on first getMusic.
        mMixFactorPoints = other.mMixFactorPoints == null ? null : new ArrayList<>(other.mMixFactorPoints);
        mMode = other.mMode;
        mAudioFadeIn = other.mAudioFadeIn;
        mAudioFadeOut = other.mAudioFadeOut;
        mPitch = other.mPitch;
        mSpeed = other.mSpeed;
        mMusicFilterType = other.mMusicFilterType;
        mMusicNsLevel = other.mMusicNsLevel;
        mEqualizer = other.mEqualizer;
        mCurveInfo = other.mCurveInfo;
        mIdentifier = other.mIdentifier;
        mSerialNumber = other.mSerialNumber;
        mTextToSpeechRate = other.mTextToSpeechRate;
        mTextToSpeechPitch = other.mTextToSpeechPitch;
        mWavePoints = other.mWavePoints;
        mVip = other.mVip;
    }

    /**
     * A dubbing recorded over the timeline.
     */
    public SoundInfo(AudioInfo audioInfo) {
        // Takes the defaults and a new id from the no-arg constructor before the dubbing's times
        // are set.
        this();
        mPath = audioInfo.getPath();
        mStart = audioInfo.getStart();
        mEnd = audioInfo.getEnd();
        mTrimStart = audioInfo.getStartTrimTime();
        mTrimEnd = audioInfo.getEndTrimTime();
        // The duration is the timeline span, e.g. start 2000 and end 5000 give 3000.
        mDuration = mEnd - mStart;
    }

    public float getAudioFadeIn() {
        return mAudioFadeIn;
    }

    public float getAudioFadeOut() {
        return mAudioFadeOut;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public int getEnd() {
        return mEnd;
    }

    public Equalizer getEqualizer() {
        return mEqualizer;
    }

    public int getId() {
        return mId;
    }

    public int getMixFactor() {
        return mMixFactor;
    }

    public List<Music.MixFactorPoint> getMixFactorPoints() {
        return mMixFactorPoints;
    }

    public int getMode() {
        return mMode;
    }

    /**
     * The engine's music that plays this sound, made from its file the first time it is asked for,
     * with the sound's trim and timeline (ms here, seconds there), volume, fades, speed, voice
     * changer, noise suppression and equalizer.
     */
    public Music getMusic() {
        // This returns null while the sound has no path and no Music has been set.
        if (mMusic == null && mPath != null) {
            mMusic = new Music(mPath);
        }
        // The settings are reapplied on every call, so setter changes reach an existing Music the
        // next time it is asked for.
        if (mMusic != null) {
            mMusic.setTimeRange(Utils.ms2s(mTrimStart), Utils.ms2s(mTrimEnd));
            mMusic.setTimelineRange(Utils.ms2s(mStart), Utils.ms2s(mEnd));
            mMusic.setMixFactor(mMixFactor);
            mMusic.setMixFactorPoints(mMixFactorPoints);
            mMusic.setFadeInOut(mAudioFadeIn, mAudioFadeOut);
            mMusic.setSpeed(mSpeed);
            mMusic.setSpeedCurvePoints(mCurveInfo == null ? null : mCurveInfo.getSpeedPoint());
            mMusic.setMusicFilter(mMusicFilterType, mPitch);
            mMusic.setMusicNsLevel(mMusicNsLevel);
            if (mEqualizer != null) {
                // Without an equalizer, the Music's EQ is left as it is.
                mMusic.setEQ(mEqualizer.getSampleEQ(), mEqualizer.getGainEQ());
            }
        }
        return mMusic;
    }

    public MusicFilterType getMusicFilterType() {
        return mMusicFilterType;
    }

    public int getMusicNsLevel() {
        return mMusicNsLevel;
    }

    public String getName() {
        return mName;
    }

    public String getPath() {
        return mPath;
    }

    public float getPitch() {
        return mPitch;
    }

    public int getSerialNumber() {
        return mSerialNumber;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public int getStart() {
        return mStart;
    }

    public float getTextToSpeechPitch() {
        return mTextToSpeechPitch;
    }

    public float getTextToSpeechRate() {
        return mTextToSpeechRate;
    }

    public int getTrimEnd() {
        return mTrimEnd;
    }

    public int getTrimStart() {
        return mTrimStart;
    }

    public ArrayList<Float> getWavePoints() {
        return mWavePoints;
    }

    public boolean isVip() {
        return mVip;
    }

    public void setVip(boolean vip) {
        mVip = vip;
    }

    /**
     * Moves the sound along the timeline by this many ms.
     */
    public void offset(int ms) {
        // Both ends move together, so the duration is unchanged.
        mStart += ms;
        mEnd += ms;
    }

    /**
     * The same move given in seconds, as the audio tracks pass it.
     */
    public void offset(float seconds) {
        // Converts through s2ms and then the int overload, so the two forms move start and end the
        // same way.
        offset(com.dalrivio.deluxe.multitrack.utils.Utils.s2ms(seconds));
    }

    public void setAudioFadeIn(float audioFadeIn) {
        mAudioFadeIn = audioFadeIn;
    }

    public void setAudioFadeOut(float audioFadeOut) {
        mAudioFadeOut = audioFadeOut;
    }

    public void setCurveInfo(CurveInfo curveInfo) {
        mCurveInfo = curveInfo;
    }

    public void setEnd(int end) {
        mEnd = end;
    }

    public void setEqualizer(Equalizer equalizer) {
        mEqualizer = equalizer;
    }

    public void setIdentifier(String identifier) {
        mIdentifier = identifier;
    }

    /**
     * Places the sound on the timeline (ms).
     */
    public void setLineTime(int start, int end) {
        mStart = start;
        mEnd = end;
    }

    public void setMixFactor(int mixFactor) {
        mMixFactor = mixFactor;
    }

    public void setMixFactorPoints(List<Music.MixFactorPoint> mixFactorPoints) {
        mMixFactorPoints = mixFactorPoints;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setMusic(Music music) {
        mMusic = music;
    }

    /**
     * The voice changer and, for the custom one, its pitch.
     */
    public void setMusicFilterType(MusicFilterType musicFilterType, float pitch) {
        mMusicFilterType = musicFilterType;
        mPitch = pitch;
    }

    /**
     * A preset voice changer; the custom pitch is kept.
     */
    public void setMusicFilterType(MusicFilterType musicFilterType) {
        mMusicFilterType = musicFilterType;
    }

    public void setMusicNsLevel(int musicNsLevel) {
        mMusicNsLevel = musicNsLevel;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPath(String path) {
        mPath = path;
        // Dropping the Music makes the next getMusic build one from the new file.
        mMusic = null;
    }

    public void setPitch(float pitch) {
        mPitch = pitch;
    }

    public void setSerialNumber(int serialNumber) {
        mSerialNumber = serialNumber;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    public void setStart(int start) {
        mStart = start;
    }

    public void setTextToSpeechPitch(float textToSpeechPitch) {
        mTextToSpeechPitch = textToSpeechPitch;
    }

    public void setTextToSpeechRate(float textToSpeechRate) {
        mTextToSpeechRate = textToSpeechRate;
    }

    public void setTrimEnd(int trimEnd) {
        mTrimEnd = trimEnd;
    }

    public void setTrimStart(int trimStart) {
        mTrimStart = trimStart;
    }

    /**
     * The part of the source that plays (ms).
     */
    public void setTrimTime(int trimStart, int trimEnd) {
        mTrimStart = trimStart;
        mTrimEnd = trimEnd;
    }

    public void setWavePoints(ArrayList<Float> wavePoints) {
        mWavePoints = wavePoints;
    }


    public SoundInfo() {
        mId = com.dalrivio.deluxe.multitrack.utils.Utils.getId();
        // Defaults are the middle mix factor and neutral speed, pitch and text-to-speech rate and
        // pitch.
        mMixFactor = 50;
        mSpeed = 1;
        mPitch = 1;
        mTextToSpeechRate = 1;
        mTextToSpeechPitch = 1;
    }

    public void setId(int id) {
        mId = id;
    }

    /**
     * The fields must be read in exactly the order writeToParcel writes them. Any change must be
     * made in both places. mMusic is not in the parcel and is rebuilt by getMusic.
     */
    protected SoundInfo(Parcel in) {
        mAudioFadeIn = in.readFloat();
        mAudioFadeOut = in.readFloat();
        mCurveInfo = (CurveInfo) in.readValue(getClass().getClassLoader());
        mEnd = in.readInt();
        mEqualizer = (Equalizer) in.readValue(getClass().getClassLoader());
        mIdentifier = in.readString();
        mMixFactor = in.readInt();
        mMixFactorPoints = in.readArrayList(getClass().getClassLoader());
        mMode = in.readInt();
        mMusicNsLevel = in.readInt();
        mName = in.readString();
        // The path is written with writeValue, so it must be read back with readValue.
        mPath = (String) in.readValue(getClass().getClassLoader());
        mPitch = in.readFloat();
        mSerialNumber = in.readInt();
        mSpeed = in.readFloat();
        mStart = in.readInt();
        mTextToSpeechPitch = in.readFloat();
        mTextToSpeechRate = in.readFloat();
        mTrimEnd = in.readInt();
        mTrimStart = in.readInt();
        mWavePoints = in.readArrayList(getClass().getClassLoader());
        mDuration = in.readInt();
        mId = in.readInt();
        mMusicFilterType = (MusicFilterType) in.readSerializable();
        mVip = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(mAudioFadeIn);
        dest.writeFloat(mAudioFadeOut);
        dest.writeValue(mCurveInfo);
        dest.writeInt(mEnd);
        dest.writeValue(mEqualizer);
        dest.writeString(mIdentifier);
        dest.writeInt(mMixFactor);
        dest.writeList(mMixFactorPoints);
        dest.writeInt(mMode);
        dest.writeInt(mMusicNsLevel);
        dest.writeString(mName);
        dest.writeValue(mPath);
        dest.writeFloat(mPitch);
        dest.writeInt(mSerialNumber);
        dest.writeFloat(mSpeed);
        dest.writeInt(mStart);
        dest.writeFloat(mTextToSpeechPitch);
        dest.writeFloat(mTextToSpeechRate);
        dest.writeInt(mTrimEnd);
        dest.writeInt(mTrimStart);
        dest.writeList(mWavePoints);
        dest.writeInt(mDuration);
        dest.writeInt(mId);
        dest.writeSerializable(mMusicFilterType);
        // The boolean goes as a byte, 1 for true and 0 for false.
        dest.writeByte((byte) (mVip ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SoundInfo> CREATOR = new Creator<SoundInfo>() {
        @Override
        public SoundInfo createFromParcel(Parcel in) {
            return new SoundInfo(in);
        }

        @Override
        public SoundInfo[] newArray(int size) {
            return new SoundInfo[size];
        }
    };
}
