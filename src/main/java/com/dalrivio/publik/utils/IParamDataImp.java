package com.dalrivio.publik.utils;

import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.caption.CaptionLiteObject;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.GraffitiInfo;
import com.dalrivio.deluxe.multitrack.model.ShortVideoInfoImp;

import java.util.ArrayList;

/**
 * The edit's parameters of an editing screen: kept while editing, saved with a draft and restored
 * from it.
 */
public class IParamDataImp implements IParamData {
    private int mDuration;
    private int mSoundEffectId;
    private boolean mZoomOut;
    private boolean mEnableBackground;
    /**
     * These are the defaults of a fresh edit: full original sound (100), music at half (50) and
     * pitch in the middle (0.5). restore overwrites them.
     */
    private int mFactor = 100;
    private int mMusicFactor = 50;
    private boolean mMediaMute;
    private int mMusicIndex;
    private String mMusicName;
    private int mFilterSortId;
    private int mFilterIndex;
    private VisualFilterConfig mLookupConfig;
    private int mMVId;
    private boolean mRemoveMVMusic;
    /**
     * Never null: it starts empty, and restore turns a null draft list into an empty one.
     */
    private ArrayList<GraffitiInfo> mGraffitiList = new ArrayList<>();
    private float mMusicPitch = 0.5f;
    private CaptionLiteObject mCoverCaption;
    private CollageInfo mWatermark;
    private int mBgColor;
    /**
     * Stays 0 until restore sets it.
     */
    private float mProportionAsp;

    /**
     * Takes the parameters a draft was saved with.
     */
    public void restore(ShortVideoInfoImp info) {
        // Only the fields below come from the draft. Duration, zoom, background, the filter and
        // the lookup config keep their current values.
        mSoundEffectId = info.getSoundEffectId();
        mFactor = info.getFactor();
        mMusicFactor = info.getMusicFactor();
        mMediaMute = info.isMediaMute();
        mMusicIndex = info.getMusicIndex();
        mMusicName = info.getMusicName();
        mMVId = info.getMVId();
        mRemoveMVMusic = info.isRemoveMVMusic();
        // A null list becomes empty so that getGraffitiList never returns null.
        mGraffitiList = info.getGraffitiList() != null ? info.getGraffitiList() : new ArrayList<>();
        mMusicPitch = info.getMusicPitch();
        mCoverCaption = info.getCoverCaption();
        mWatermark = info.getWatermark();
        mBgColor = info.getBgColor();
        mProportionAsp = info.getProportionAsp();
    }

    /** The edited video's length, ms. */
    public void setDuration(int duration) {
        mDuration = duration;
    }

    public int getSoundEffectId() {
        return mSoundEffectId;
    }

    public boolean isZoomOut() {
        return mZoomOut;
    }

    public boolean isEnableBackground() {
        return mEnableBackground;
    }

    @Override
    public int getFactor() {
        return mFactor;
    }

    @Override
    public void setFactor(int factor) {
        mFactor = factor;
    }

    public int getMusicFactor() {
        return mMusicFactor;
    }

    public boolean isMediaMute() {
        return mMediaMute;
    }

    public int getMusicIndex() {
        return mMusicIndex;
    }

    public String getMusicName() {
        return mMusicName;
    }

    public int getFilterSortId() {
        return mFilterSortId;
    }

    public int getFilterIndex() {
        return mFilterIndex;
    }

    public VisualFilterConfig getLookupConfig() {
        return mLookupConfig;
    }

    public int getMVId() {
        return mMVId;
    }

    public boolean isRemoveMVMusic() {
        return mRemoveMVMusic;
    }

    public ArrayList<GraffitiInfo> getGraffitiList() {
        return mGraffitiList;
    }

    public float getMusicPitch() {
        return mMusicPitch;
    }

    public CaptionLiteObject getCoverCaption() {
        return mCoverCaption;
    }

    @Override
    public CollageInfo getWatermark() {
        return mWatermark;
    }

    @Override
    public void setWatermark(CollageInfo watermark) {
        mWatermark = watermark;
    }

    public int getBgColor() {
        return mBgColor;
    }

    @Override
    public float getProportionAsp() {
        return mProportionAsp;
    }
}
