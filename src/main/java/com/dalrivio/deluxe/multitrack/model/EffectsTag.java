/*
 * Serializable record of one effect placed on the timeline: its file (url and local path), name,
 * type, category, duration, level and ids. copy goes through the copy constructor, which takes
 * every field including mId, so a copy carries the same id as its source. Only the no-argument
 * constructor draws a fresh id from Utils.getId.
 */
package com.dalrivio.deluxe.multitrack.model;



public class EffectsTag implements java.io.Serializable {

    private String mCategory;
    private int mDuration;
    private String mEffectType;
    private int mLevel;
    private String mLocalPath;
    private String mName;
    private String mResourceId;
    private int mNId;
    private int mPipId;
    private String mUrl;

    /**
     * Copies field by field; every field is a String or an int, so the copy shares no mutable
     * state with the source.
     */
    public EffectsTag(EffectsTag effectsTag) {
        mCategory = effectsTag.mCategory;
        mDuration = effectsTag.mDuration;
        mEffectType = effectsTag.mEffectType;
        mLevel = effectsTag.mLevel;
        mLocalPath = effectsTag.mLocalPath;
        mName = effectsTag.mName;
        mResourceId = effectsTag.mResourceId;
        mNId = effectsTag.mNId;
        mPipId = effectsTag.mPipId;
        mUrl = effectsTag.mUrl;
        mId = effectsTag.mId;
        mDataId = effectsTag.mDataId;
        mIndex = effectsTag.mIndex;
    }

    public EffectsTag copy() {
        return new EffectsTag(this);
    }

    public String getCategory() {
        return mCategory;
    }

    public int getDuration() {
        return mDuration;
    }

    public String getEffectType() {
        return mEffectType;
    }

    public int getLevel() {
        return mLevel;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public int getNId() {
        return mNId;
    }

    public String getName() {
        return mName;
    }

    public int getPipId() {
        return mPipId;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setEffectType(String effectType) {
        mEffectType = effectType;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setResourceId(String resourceId) {
        mResourceId = resourceId;
    }


    private int mDataId;
    private int mId;

    /**
     * Every other field keeps its default: null strings and zero numbers.
     */
    public EffectsTag() {
        mId = com.dalrivio.deluxe.multitrack.utils.Utils.getId();
    }

    /**
     * The editor's data of an effect on the timeline: its file, name, effect type and id.
     */
    public EffectsTag(String url, String name, int effectType, int id) {
        mUrl = url;
        mName = name;
        // The int type is kept as its decimal string, so 3 becomes "3", the same form the String
        // constructor stores.
        mEffectType = String.valueOf(effectType);
        mId = id;
    }

    /**
     * Stores the type exactly as given; like the int form, it uses the caller's id and draws no
     * generated one.
     */
    public EffectsTag(String url, String name, String effectType, int id) {
        mUrl = url;
        mName = name;
        mEffectType = effectType;
        mId = id;
    }

    public void setDataId(int dataId) {
        mDataId = dataId;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setPipId(int pipId) {
        mPipId = pipId;
    }

    public void setUrl(String url) {
        mUrl = url;
    }


    private int mIndex;

    public int getIndex() {
        return mIndex;
    }
}
