package com.dalrivio.deluxe.multitrack.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.models.VisualFilterConfig;

/**
 * The colour settings of a media: the chosen filter (lookup) with its page and position, and the
 * toning values. Adjustment values run from -1 to 1 with 0 as "unchanged", except sharpen,
 * vignette, graininess and fade, which run from 0 to 1.
 */
public class IMediaParamImp implements Parcelable {

    private String mTypeId;
    /**
     * -1 unless an index is given.
     */
    private int mFilterIndex = -1;
    private VisualFilterConfig mLookupConfig;
    private float mBrightness;
    private float mContrast;
    private float mSaturation;
    private float mSharpen;
    private float mVignette;
    /**
     * NaN means unset. Test it with Float.isNaN, since NaN never equals itself.
     */
    private float mWhite = Float.NaN;
    private int mVignetteId;
    private float mTemperature;
    private float mTintValue;
    private float mHighlightsValue;
    private float mShadowsValue;
    private float mGraininess;
    private float mLightSensation;
    private float mFade;
    private String mResourceId;

    public IMediaParamImp() {
    }

    public IMediaParamImp(String typeId, int filterIndex, VisualFilterConfig lookupConfig) {
        mTypeId = typeId;
        mFilterIndex = filterIndex;
        mLookupConfig = lookupConfig;
    }

    /**
     * A field added to this class must be copied here too.
     */
    public IMediaParamImp copy() {
        // The lookup config object is shared with the copy, not duplicated.
        IMediaParamImp copy = new IMediaParamImp(mTypeId, mFilterIndex, mLookupConfig);
        copy.mBrightness = mBrightness;
        copy.mContrast = mContrast;
        copy.mSaturation = mSaturation;
        copy.mSharpen = mSharpen;
        copy.mVignette = mVignette;
        copy.mWhite = mWhite;
        copy.mVignetteId = mVignetteId;
        copy.mTemperature = mTemperature;
        copy.mTintValue = mTintValue;
        copy.mHighlightsValue = mHighlightsValue;
        copy.mShadowsValue = mShadowsValue;
        copy.mGraininess = mGraininess;
        copy.mLightSensation = mLightSensation;
        copy.mFade = mFade;
        copy.mResourceId = mResourceId;
        return copy;
    }

    public String getTypeId() {
        return mTypeId;
    }

    public void setTypeId(String typeId) {
        mTypeId = typeId;
    }

    public int getFilterIndex() {
        return mFilterIndex;
    }

    public void setFilterIndex(int filterIndex) {
        mFilterIndex = filterIndex;
    }

    public VisualFilterConfig getLookupConfig() {
        return mLookupConfig;
    }

    public void setLookupConfig(VisualFilterConfig lookupConfig) {
        mLookupConfig = lookupConfig;
    }

    /**
     * The id of the chosen filter resource: the one set, else the lookup's; null when no filter is
     * set.
     */
    public String getResourceId() {
        if (mResourceId != null) {
            return mResourceId;
        }
        // The lookup's numeric id is turned into text, for example 12 becomes "12".
        return mLookupConfig == null ? null : String.valueOf(mLookupConfig.getId());
    }

    public void setResourceId(String resourceId) {
        mResourceId = resourceId;
    }

    public float getBrightness() {
        return mBrightness;
    }

    public void setBrightness(float brightness) {
        mBrightness = brightness;
    }

    public float getContrast() {
        return mContrast;
    }

    public void setContrast(float contrast) {
        mContrast = contrast;
    }

    public float getSaturation() {
        return mSaturation;
    }

    public void setSaturation(float saturation) {
        mSaturation = saturation;
    }

    public float getSharpen() {
        return mSharpen;
    }

    public void setSharpen(float sharpen) {
        mSharpen = sharpen;
    }

    /** White balance adjustment; NaN when not set. */
    public float getWhite() {
        return mWhite;
    }

    public void setWhite(float white) {
        mWhite = white;
    }

    public float getVignette() {
        return mVignette;
    }

    public void setVignette(float vignette) {
        mVignette = vignette;
    }

    public int getVignetteId() {
        return mVignetteId;
    }

    public void setVignetteId(int vignetteId) {
        mVignetteId = vignetteId;
    }

    public float getTemperature() {
        return mTemperature;
    }

    public void setTemperature(float temperature) {
        mTemperature = temperature;
    }

    public float getTintValue() {
        return mTintValue;
    }

    public void setTintValue(float tintValue) {
        mTintValue = tintValue;
    }

    public float getHighlightsValue() {
        return mHighlightsValue;
    }

    public void setHighlightsValue(float highlightsValue) {
        mHighlightsValue = highlightsValue;
    }

    public float getShadowsValue() {
        return mShadowsValue;
    }

    public void setShadowsValue(float shadowsValue) {
        mShadowsValue = shadowsValue;
    }

    public float getGraininess() {
        return mGraininess;
    }

    public void setGraininess(float graininess) {
        mGraininess = graininess;
    }

    public float getLightSensation() {
        return mLightSensation;
    }

    public void setLightSensation(float lightSensation) {
        mLightSensation = lightSensation;
    }

    public float getFade() {
        return mFade;
    }

    public void setFade(float fade) {
        mFade = fade;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them. A mismatch shifts every
     * value after it.
     */
    protected IMediaParamImp(Parcel in) {
        mTypeId = in.readString();
        mFilterIndex = in.readInt();
        // writeValue and readValue handle Parcelable and Serializable values, and null.
        mLookupConfig = (VisualFilterConfig) in.readValue(getClass().getClassLoader());
        mBrightness = in.readFloat();
        mContrast = in.readFloat();
        mSaturation = in.readFloat();
        mSharpen = in.readFloat();
        mVignette = in.readFloat();
        mVignetteId = in.readInt();
        mTemperature = in.readFloat();
        mTintValue = in.readFloat();
        mHighlightsValue = in.readFloat();
        mShadowsValue = in.readFloat();
        mGraininess = in.readFloat();
        mLightSensation = in.readFloat();
        mFade = in.readFloat();
        mResourceId = in.readString();
        // White comes last on both sides, after the resource id. Its position must stay the same
        // in both methods.
        mWhite = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTypeId);
        dest.writeInt(mFilterIndex);
        dest.writeValue(mLookupConfig);
        dest.writeFloat(mBrightness);
        dest.writeFloat(mContrast);
        dest.writeFloat(mSaturation);
        dest.writeFloat(mSharpen);
        dest.writeFloat(mVignette);
        dest.writeInt(mVignetteId);
        dest.writeFloat(mTemperature);
        dest.writeFloat(mTintValue);
        dest.writeFloat(mHighlightsValue);
        dest.writeFloat(mShadowsValue);
        dest.writeFloat(mGraininess);
        dest.writeFloat(mLightSensation);
        dest.writeFloat(mFade);
        dest.writeString(mResourceId);
        // Must stay the last field written, to match the read order in the Parcel constructor.
        dest.writeFloat(mWhite);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    /**
     * Parcelable requires this CREATOR to rebuild the object from a Parcel.
     */
    public static final Creator<IMediaParamImp> CREATOR = new Creator<IMediaParamImp>() {
        @Override
        public IMediaParamImp createFromParcel(Parcel in) {
            return new IMediaParamImp(in);
        }

        @Override
        public IMediaParamImp[] newArray(int size) {
            return new IMediaParamImp[size];
        }
    };
}
