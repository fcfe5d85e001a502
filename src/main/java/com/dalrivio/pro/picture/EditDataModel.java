/*
 * Holds one snapshot of picture-editing settings: tone and effect values (shadow, highlight, tilt,
 * brightness, contrast, saturation, halo, grain, sharpness, filter path), sticker, doodle and
 * subtitle lists, and geometry (crop rectangle, angle, scale, centre, background colour,
 * mirroring, original size). The lists are kept apart from callers: every list getter and setter
 * builds a new list and puts a copy of each element in it, so a model and its caller never share a
 * list. copy() builds a new model from this one, and setData() overwrites this one from another
 * model. Both wrap the crop in a new RectF. recycler() recycles each doodle and then drops the
 * doodle and subtitle lists.
 */
package com.dalrivio.pro.picture;

import android.graphics.Color;
import android.graphics.RectF;

import com.dalrivio.deluxe.multitrack.demo.picture.model.DoodleInfo;
import com.dalrivio.deluxe.multitrack.demo.picture.model.StickerInfo;
import com.dalrivio.deluxe.multitrack.demo.picture.model.SubtitleInfo;

import java.util.ArrayList;

/**
 * 临时保存的数据信息
 */
public class EditDataModel {
    private float mShadowValue = 0;
    private int mShadowColor;

    private float mHighlightValue = 0;
    private int mHighlightColor;
    private int mTilt = 0;              // tilt:0-2
    private float mDefaultValue = 1;


    private float mLightEnhancement = 0;
    private float mBright = 1;
    private float mContrast = 1;
    private float mSaturation = 1;

    private float mHalo = 0;
    private float mGranules = 0;
    private float mSharp = 0;
    private String mFilterPath;

    private ArrayList<StickerInfo> mStickerInfos = new ArrayList<>();
    private ArrayList<DoodleInfo> mDoodleInfos = new ArrayList<>();
    private ArrayList<SubtitleInfo> mSubtitleInfos = new ArrayList<>();

    /**
     * Stays null until getCrop() first runs, which then creates the unit rectangle (0, 0, 1, 1).
     */
    private RectF mCrop;
    private float mAngle = 0;
    private float mScale = 1;
    private float mCenterX = 0.5f;
    private float mCenterY = 0.5f;
    private int mBgColor = Color.BLACK;
    private boolean mMirrorH = false;
    private boolean mMirrorV = false;
    private int mOriginalW;
    private int mOriginalH;

    public EditDataModel() {
    }

    /**
     * Scalar values are copied directly. The three lists go through the setters, which fill the
     * new model's own lists with element copies. The angle passes through setAngle again, which
     * leaves an already reduced value unchanged.
     */
    public EditDataModel copy() {
        EditDataModel model = new EditDataModel();
        model.setShadowColor(mShadowColor);
        model.setShadowValue(mShadowValue);
        model.setHighlightColor(mHighlightColor);
        model.setHighlightValue(mHighlightValue);
        model.setTilt(mTilt);
        model.setFilterPath(mFilterPath);
        model.setDefaultValue(mDefaultValue);
        model.setLightEnhancement(mLightEnhancement);
        model.setBright(mBright);
        model.setContrast(mContrast);
        model.setSaturation(mSaturation);
        model.setHalo(mHalo);
        model.setGranules(mGranules);
        model.setSharp(mSharp);

        model.setStickerInfos(mStickerInfos);
        model.setDoodleInfos(mDoodleInfos);
        model.setSubtitleInfos(mSubtitleInfos);

        // getCrop() creates this model's own unit rectangle if it has none, so copying a model
        // also fills in the source's crop.
        model.setCrop(new RectF(getCrop()));
        model.setAngle(mAngle);
        model.setScale(mScale);
        model.setCenterX(mCenterX);
        model.setCenterY(mCenterY);
        model.setBgColor(mBgColor);
        model.setMirrorH(mMirrorH);
        model.setMirrorV(mMirrorV);
        model.setOriginalInfo(mOriginalW, mOriginalH);
        return model;
    }

    public float getAngle() {
        return mAngle;
    }

    public int getBgColor() {
        return mBgColor;
    }

    public float getBright() {
        return mBright;
    }

    public float getCenterX() {
        return mCenterX;
    }

    public float getCenterY() {
        return mCenterY;
    }

    public float getContrast() {
        return mContrast;
    }

    /**
     * Lazy default: the first call on a model with no crop stores and returns (0, 0, 1, 1). Later
     * calls return that same object, so callers that change it change the model.
     */
    public RectF getCrop() {
        if (mCrop == null) {
            mCrop = new RectF(0, 0, 1, 1);
        }
        return mCrop;
    }

    public float getDefaultValue() {
        return mDefaultValue;
    }

    /**
     * Builds a new list with the copy constructor, so editing the returned list or its elements
     * leaves the stored doodles untouched. With no doodles the result is an empty list.
     */
    public ArrayList<DoodleInfo> getDoodleInfos() {
        ArrayList<DoodleInfo> list = new ArrayList<>();
        for (int i = 0; i < mDoodleInfos.size(); i++) {
            list.add(new DoodleInfo(mDoodleInfos.get(i)));
        }
        return list;
    }

    public String getFilterPath() {
        return mFilterPath;
    }

    public float getGranules() {
        return mGranules;
    }

    public float getHalo() {
        return mHalo;
    }

    public int getHighlightColor() {
        return mHighlightColor;
    }

    public float getHighlightValue() {
        return mHighlightValue;
    }

    public float getLightEnhancement() {
        return mLightEnhancement;
    }

    public int getOriginalH() {
        return mOriginalH;
    }

    public int getOriginalW() {
        return mOriginalW;
    }

    public float getSaturation() {
        return mSaturation;
    }

    public float getScale() {
        return mScale;
    }

    public int getShadowColor() {
        return mShadowColor;
    }

    public float getShadowValue() {
        return mShadowValue;
    }

    public float getSharp() {
        return mSharp;
    }

    /**
     * Same scheme as getDoodleInfos, but each element is duplicated through its own copy() method
     * instead of a copy constructor.
     */
    public ArrayList<StickerInfo> getStickerInfos() {
        ArrayList<StickerInfo> list = new ArrayList<>();
        for (int i = 0; i < mStickerInfos.size(); i++) {
            list.add(mStickerInfos.get(i).copy());
        }
        return list;
    }

    public ArrayList<SubtitleInfo> getSubtitleInfos() {
        ArrayList<SubtitleInfo> list = new ArrayList<>();
        for (int i = 0; i < mSubtitleInfos.size(); i++) {
            list.add(new SubtitleInfo(mSubtitleInfos.get(i)));
        }
        return list;
    }

    public int getTilt() {
        return mTilt;
    }

    public boolean isMirrorH() {
        return mMirrorH;
    }

    public boolean isMirrorV() {
        return mMirrorV;
    }

    /**
     * 回收
     */
    public void recycler() {
        // Each doodle is recycled before the list is cleared. Afterwards the doodle and subtitle
        // lists are null, so their getters and setters must not be called on this model again.
        for (int i = 0; i < mDoodleInfos.size(); i++) {
            mDoodleInfos.get(i).recycle();
        }
        mDoodleInfos.clear();
        mDoodleInfos = null;

        mSubtitleInfos.clear();
        mSubtitleInfos = null;

        mCrop = null;
    }

    public void setAngle(float angle) {
        // Java's remainder keeps the sign of the dividend: 450 becomes 90, 720 becomes 0 and -30
        // stays -30. The stored angle therefore lies strictly between -360 and 360.
        mAngle = angle % 360;
    }

    public void setBgColor(int bgColor) {
        mBgColor = bgColor;
    }

    public void setBright(float bright) {
        mBright = bright;
    }

    public void setCenterX(float centerX) {
        mCenterX = centerX;
    }

    public void setCenterY(float centerY) {
        mCenterY = centerY;
    }

    public void setContrast(float contrast) {
        mContrast = contrast;
    }

    /**
     * Stores the given reference as is. A null here is replaced by the unit rectangle on the next
     * getCrop().
     */
    public void setCrop(RectF crop) {
        mCrop = crop;
    }

    /**
     * The getters on data already return copied lists, and the setters copy again, so this model
     * ends with its own elements. data.getCrop() may create data's own default crop before it is
     * wrapped in a new RectF for this model.
     */
    public void setData(EditDataModel data) {
        setShadowColor(data.getShadowColor());
        setShadowValue(data.getShadowValue());
        setHighlightColor(data.getHighlightColor());
        setHighlightValue(data.getHighlightValue());
        setTilt(data.getTilt());
        setFilterPath(data.getFilterPath());
        setDefaultValue(data.getDefaultValue());
        setLightEnhancement(data.getLightEnhancement());
        setBright(data.getBright());
        setContrast(data.getContrast());
        setSaturation(data.getSaturation());
        setHalo(data.getHalo());
        setGranules(data.getGranules());
        setSharp(data.getSharp());
        setStickerInfos(data.getStickerInfos());
        setDoodleInfos(data.getDoodleInfos());
        setSubtitleInfos(data.getSubtitleInfos());
        setCrop(new RectF(data.getCrop()));
        setAngle(data.getAngle());
        setScale(data.getScale());
        setCenterX(data.getCenterX());
        setCenterY(data.getCenterY());
        setBgColor(data.getBgColor());
        setMirrorH(data.isMirrorH());
        setMirrorV(data.isMirrorV());
        setOriginalInfo(data.getOriginalW(), data.getOriginalH());
    }

    public void setDefaultValue(float defaultValue) {
        mDefaultValue = defaultValue;
    }

    public void setDoodleInfos(ArrayList<DoodleInfo> doodleInfos) {
        // Clears first, so the old doodles are dropped even when the argument is null. A null
        // argument leaves an empty list.
        mDoodleInfos.clear();
        if (doodleInfos != null) {
            for (int i = 0; i < doodleInfos.size(); i++) {
                mDoodleInfos.add(new DoodleInfo(doodleInfos.get(i)));
            }
        }
    }

    public void setFilterPath(String filterPath) {
        mFilterPath = filterPath;
    }

    public void setGranules(float granules) {
        mGranules = granules;
    }

    public void setHalo(float halo) {
        mHalo = halo;
    }

    public void setHighlightColor(int highlightColor) {
        mHighlightColor = highlightColor;
    }

    public void setHighlightValue(float highlightValue) {
        mHighlightValue = highlightValue;
    }

    public void setLightEnhancement(float lightEnhancement) {
        mLightEnhancement = lightEnhancement;
    }

    public void setMirrorH(boolean mirrorH) {
        mMirrorH = mirrorH;
    }

    public void setMirrorV(boolean mirrorV) {
        mMirrorV = mirrorV;
    }

    public void setOriginalInfo(int w, int h) {
        mOriginalW = w;
        mOriginalH = h;
    }

    public void setSaturation(float saturation) {
        mSaturation = saturation;
    }

    public void setScale(float scale) {
        mScale = scale;
    }

    public void setShadowColor(int shadowColor) {
        mShadowColor = shadowColor;
    }

    public void setShadowValue(float shadowValue) {
        mShadowValue = shadowValue;
    }

    public void setSharp(float sharp) {
        mSharp = sharp;
    }

    /**
     * Same rule as setDoodleInfos: old entries are removed, null gives an empty list, and each
     * incoming sticker is stored as its copy().
     */
    public void setStickerInfos(ArrayList<StickerInfo> stickerInfos) {
        mStickerInfos.clear();
        if (stickerInfos != null) {
            for (int i = 0; i < stickerInfos.size(); i++) {
                mStickerInfos.add(stickerInfos.get(i).copy());
            }
        }
    }

    public void setSubtitleInfos(ArrayList<SubtitleInfo> subtitleInfos) {
        mSubtitleInfos.clear();
        // Both null and empty input leave the list cleared.
        if (subtitleInfos != null && subtitleInfos.size() > 0) {
            for (int i = 0; i < subtitleInfos.size(); i++) {
                mSubtitleInfos.add(new SubtitleInfo(subtitleInfos.get(i)));
            }
        }
    }

    public void setTilt(int tilt) {
        // Out-of-range input falls back to 0 rather than being clamped: 3 and -1 both become 0,
        // while 2 stays 2.
        mTilt = (tilt > 2 || tilt < 0) ? 0 : tilt;
    }
}
