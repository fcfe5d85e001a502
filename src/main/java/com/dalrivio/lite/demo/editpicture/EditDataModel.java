/*
 * Holds the whole edit state of one picture. That state is tone values (shadow, highlight, light
 * enhancement, brightness, contrast, saturation, halo, granules, sharpening), a filter path and
 * its strength, a tilt choice, and the crop, rotation, scale, center, background color, mirroring
 * and original size. It also holds the sticker, doodle and subtitle lists. Scalars pass straight
 * through setters and getters, but each list is rebuilt element by element on both set and get, so
 * callers only ever receive new list objects. copy() and setData() move a complete state between
 * two models through these same accessors. recycler() releases doodles and drops the subtitle list
 * and crop.
 */
package com.dalrivio.lite.demo.editpicture;

import android.graphics.Color;
import android.graphics.RectF;

import com.dalrivio.deluxe.multitrack.demo.picture.model.DoodleInfo;
import com.dalrivio.deluxe.multitrack.demo.picture.model.StickerInfo;
import com.dalrivio.deluxe.multitrack.demo.picture.model.SubtitleInfo;

import java.util.ArrayList;

public class EditDataModel {
    private int mHighlightColor;
    private int mShadowColor;

    private float mShadowValue = 0.f;
    private float mHighlightValue = 0.f;
    /**
     * 配置方向,取值0~2,其它值按0处理
     */
    private int mTilt = 0;
    /**
     * 滤镜地址
     */
    private String mFilterPath;
    /**
     * 强度值
     */
    private float mDefaultValue = 1.f;
    /**
     * 当前的色阶强度
     */
    private float mLightEnhancement = 0.f;
    /**
     * 亮度(默认1)
     */
    private float mBright = 1.f;
    /**
     * 对比度(默认1)
     */
    private float mContrast = 1.f;
    /**
     * 饱和度(默认1)
     */
    private float mSaturation = 1.f;
    /**
     * 美颜-光环(默认0)
     */
    private float mHalo = 0.f;
    /**
     * 美颜-颗粒(默认0)
     */
    private float mGranules = 0.f;
    /**
     * 美颜-锐化(默认0)
     */
    private float mSharp = 0.f;
    /**
     * 原图宽
     */
    private int mOriginalW;
    /**
     * 原图高
     */
    private int mOriginalH;
    /**
     * 旋转角度
     */
    private float mAngle;
    /**
     * 缩放
     */
    private float mScale;
    /**
     * 模板中心点坐标
     */
    private float mCenterX;
    /**
     * 模板中心点坐标
     */
    private float mCenterY;
    /**
     * 背景颜色
     */
    private int mBgColor;
    /**
     * 水平翻转
     */
    private boolean mMirrorH;
    /**
     * 垂直翻转
     */
    private boolean mMirrorV;
    /**
     * 裁剪区域(比例表示)
     */
    private RectF mCrop;

    /**
     * The three lists are only filled through the setters below, which copy each element, and only
     * handed out as new lists by the getters, so outside code never holds these list objects.
     */
    private ArrayList<StickerInfo> mStickerInfos = new ArrayList<>();
    private ArrayList<DoodleInfo> mDoodleInfos = new ArrayList<>();

    private ArrayList<SubtitleInfo> mSubtitleInfos = new ArrayList<>();

    /**
     * Starts from an untransformed picture: scale 1, no rotation, center at the middle (0.5, 0.5)
     * of the unit range, black background and no mirroring. The crop is left null and is created
     * on first use by getCrop().
     */
    public EditDataModel() {
        //原始图片样式
        mOriginalW = 0;
        mOriginalH = 0;
        mAngle = 0;
        mScale = 1.f;
        mCenterX = 0.5f;
        mCenterY = 0.5f;
        mBgColor = Color.BLACK;
        mMirrorH = false;
        mMirrorV = false;


    }

    /**
     * Builds a new model and copies every field through its setters. The lists are passed as the
     * live internal lists, but setStickerInfos, setDoodleInfos and setSubtitleInfos copy each
     * element, so the two models end up with separate list objects. The crop is duplicated with
     * the RectF copy constructor, so moving the copy's crop edges leaves this model's crop
     * unchanged.
     */
    public EditDataModel copy() {
        EditDataModel dataModel = new EditDataModel();
        dataModel.setShadowColor(this.getShadowColor());
        dataModel.setShadowValue(this.getShadowValue());
        dataModel.setHighlightColor(this.getHighlightColor());
        dataModel.setHighlightValue(this.getHighlightValue());
        dataModel.setTilt(this.getTilt());
        dataModel.setFilterPath(this.getFilterPath());
        dataModel.setDefaultValue(this.getDefaultValue());
        dataModel.setLightEnhancement(this.getLightEnhancement());
        dataModel.setBright(this.getBright());
        dataModel.setContrast(this.getContrast());
        dataModel.setSaturation(this.getSaturation());
        dataModel.setHalo(this.getHalo());
        dataModel.setGranules(this.getGranules());
        dataModel.setSharp(this.getSharp());
        dataModel.setStickerInfos(mStickerInfos);
        dataModel.setDoodleInfos(mDoodleInfos);
        dataModel.setSubtitleInfos(mSubtitleInfos);
        // getCrop() is called here rather than reading mCrop, so a model that never had a crop set
        // still yields a full-frame (0,0,1,1) crop in the copy instead of a null.
        dataModel.setCrop(new RectF(this.getCrop()));
        dataModel.setAngle(this.getAngle());
        dataModel.setScale(this.getScale());
        dataModel.setCenterX(this.getCenterX());
        dataModel.setCenterY(this.getCenterY());
        dataModel.setBgColor(this.getBgColor());
        dataModel.setMirrorH(this.isMirrorH());
        dataModel.setMirrorV(this.isMirrorV());
        dataModel.setOriginalInfo(this.getOriginalW(),this.getOriginalH());
        return dataModel;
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

    public RectF getCrop() {
        // Lazily creates a crop covering the whole picture in proportional units (left 0, top 0,
        // right 1, bottom 1), so this method does not return null. The returned object is the
        // stored one, so editing it changes this model's crop.
        if(mCrop == null) mCrop = new RectF(0,0,1,1);
        return mCrop;
    }

    public float getDefaultValue() {
        return mDefaultValue;
    }

    /**
     * 获取涂鸦集合
     */
    public ArrayList<DoodleInfo> getDoodleInfos() {
        // Returns a new list holding a new DoodleInfo built from each stored doodle, so adding or
        // removing items in the result leaves this model's list unchanged.
        ArrayList<DoodleInfo> result = new ArrayList<>();
        for (int i = 0; i < mDoodleInfos.size(); i++) {
            result.add(new DoodleInfo(mDoodleInfos.get(i)));
        }
        return result;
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

    public ArrayList<StickerInfo> getStickerInfos() {
        ArrayList<StickerInfo> result = new ArrayList<>();
        for (int i = 0; i < mStickerInfos.size(); i++) {
            // Each sticker is duplicated with its copy() method rather than shared, the same as in
            // setStickerInfos.
            result.add(mStickerInfos.get(i).copy());
        }
        return result;
    }

    /**
     * 获取字幕集合
     */
    public ArrayList<SubtitleInfo> getSubtitleInfos() {
        ArrayList<SubtitleInfo> result = new ArrayList<>();
        for (int i = 0; i < mSubtitleInfos.size(); i++) {
            result.add(new SubtitleInfo(mSubtitleInfos.get(i)));
        }
        return result;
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
     * 销毁
     */
    public void recycler() {
        // Each doodle gets recycle() before the list is cleared and set to null. The subtitle list
        // and crop are dropped too, while the sticker list is left as it is.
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
        // Java's remainder keeps the sign of the dividend, so 450 becomes 90, 360 becomes 0 and
        // -90 stays -90. The stored angle always lies strictly between -360 and 360.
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

    public void setCrop(RectF crop) {
        mCrop = crop;
    }

    /**
     * Overwrites every field with the values of another model, in the same order as copy(). The
     * list getters on data already return new lists, and the setters copy their elements again.
     * Because each argument is evaluated before its setter clears the list, data may even be this
     * same model without emptying any list.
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
        // The crop is duplicated so that later edits to either model's rectangle do not affect the
        // other.
        setCrop(new RectF(data.getCrop()));
        setAngle(data.getAngle());
        setScale(data.getScale());
        setCenterX(data.getCenterX());
        setCenterY(data.getCenterY());
        setBgColor(data.getBgColor());
        setMirrorH(data.isMirrorH());
        setMirrorV(data.isMirrorV());
        setOriginalInfo(data.getOriginalW(),data.getOriginalH());
    }

    public void setDefaultValue(float defaultValue) {
        mDefaultValue = defaultValue;
    }

    /**
     * Replaces the current doodles with copies built from the given list. A null argument simply
     * leaves the model with no doodles.
     */
    public void setDoodleInfos(ArrayList<DoodleInfo> doodleInfos) {
        mDoodleInfos.clear();
        if(doodleInfos!=null) {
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

    public void setOriginalInfo(int originalW, int originalH) {
        mOriginalW = originalW;
        mOriginalH = originalH;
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
     * Replaces the current stickers with copy() duplicates of the given ones. A null list only
     * clears them.
     */
    public void setStickerInfos(ArrayList<StickerInfo> stickerInfos) {
        mStickerInfos.clear();
        if(stickerInfos!=null) {
            for (int i = 0; i < stickerInfos.size(); i++) {
                mStickerInfos.add(stickerInfos.get(i).copy());
            }
        }
    }

    /**
     * 设置字幕集合
     */
    public void setSubtitleInfos(ArrayList<SubtitleInfo> subtitleInfos) {
        // The list is cleared first in every case, so both null and an empty list leave the model
        // with no subtitles.
        mSubtitleInfos.clear();
        if (subtitleInfos != null && subtitleInfos.size() > 0) {
            for (int i = 0; i < subtitleInfos.size(); i++) {
                mSubtitleInfos.add(new SubtitleInfo(subtitleInfos.get(i)));
            }
        }
    }

    public void setTilt(int tilt) {
        // Only 0, 1 and 2 are kept. Any other value, for example 5 or -1, is stored as 0.
        mTilt = tilt <= 2 && tilt >= 0 ? tilt : 0;
    }

}
