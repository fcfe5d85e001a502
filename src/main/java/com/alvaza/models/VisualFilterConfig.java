/*
 * Describes a filter for the renderer: an id that selects a built-in filter or marks a file-based
 * one, plus optional parameter values, a default strength and a start and end time. build() turns
 * this into the renderer's FilterParams, using the explicit values when present. Nested subclasses
 * add settings for chroma keying, face shaping and skin smoothing. ChromaKey and SkinBeauty extend
 * the Parcel layout by handling the base fields first (through the base constructor and
 * writeToParcel) and then their own, so the base fields always come first in a parcel.
 */
package com.alvaza.models;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.VisualM;
import java.util.List;

/**
 * A filter applied to media: a built-in one by id (with its values) or one from a file, with a
 * default strength and an optional time range. The nested kinds carry their own settings.
 */
public class VisualFilterConfig implements Parcelable {
    /**
     * Id given to every filter built from a file path; the path itself is kept in filterFilePath.
     */
    private static final int FILTER_ID_FILE = 65536;
    private int filterId;
    private String filterFilePath;
    /**
     * Null when no values are set, which makes build() fall back to mDefaultValue.
     */
    private float[] params;
    private float mDefaultValue;
    /**
     * Both times stay 0 until setTimeRange is called.
     */
    private float startTime;
    private float endTime;
    /**
     * Adds no fields; its implicit constructor runs the base no-argument constructor, so its
     * filter id is 0.
     */
    public static class AutoKeying extends VisualFilterConfig {
    }
    public static class ChromaKey extends VisualFilterConfig {
        private float mThresholdUpper;
        private float mThresholdLower;
        private int mMode;
        private int mColor;

        /** Keys out the given colour. */
        public ChromaKey(int color) {
            mColor = color;
        }

        public ChromaKey() {
        }

        /**
         * super(in) reads the base fields before the chroma-key values, matching the order in
         * writeToParcel below.
         */
        protected ChromaKey(Parcel in) {
            super(in);
            mThresholdUpper = in.readFloat();
            mThresholdLower = in.readFloat();
            mMode = in.readInt();
            mColor = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Calling super first keeps the base layout at the start, where super(in) expects it
            // when reading.
            super.writeToParcel(dest, flags);
            dest.writeFloat(mThresholdUpper);
            dest.writeFloat(mThresholdLower);
            dest.writeInt(mMode);
            dest.writeInt(mColor);
        }

        /**
         * writeParcelable records the object's class, so this CREATOR, not the base one, rebuilds
         * a ChromaKey from a parcel.
         */
        public static final Creator<ChromaKey> CREATOR = new Creator<ChromaKey>() {
            @Override
            public ChromaKey createFromParcel(Parcel in) {
                return new ChromaKey(in);
            }

            @Override
            public ChromaKey[] newArray(int size) {
                return new ChromaKey[size];
            }
        };

        public int getColor() {
            return mColor;
        }
        public int getMode() {
            return mMode;
        }
        public float getThresholdLower() {
            return mThresholdLower;
        }
        public float getThresholdUpper() {
            return mThresholdUpper;
        }
        public void setMode(int mode) {
            mMode = mode;
        }
        /** Keying mode with its lower and upper colour-distance thresholds. */
        public ChromaKey setMode(int mode, float thresholdLower, float thresholdUpper) {
            mMode = mode;
            mThresholdLower = thresholdLower;
            mThresholdUpper = thresholdUpper;
            return this;
        }
        public void setThresholdLower(float thresholdLower) {
            mThresholdLower = thresholdLower;
        }
        public void setThresholdUpper(float thresholdUpper) {
            mThresholdUpper = thresholdUpper;
        }
    }
    /**
     * Face-shaping amounts plus the face points they apply to; built through the base no-argument
     * constructor, so its filter id is 0.
     */
    public static class FaceAdjustment extends VisualFilterConfig {
        private PointF[] mFacePoints;
        private float mFaceLift;
        private float mBigEyes;
        public float getBigEyes() {
            return mBigEyes;
        }
        public float getFaceLift() {
            return mFaceLift;
        }
        public FaceAdjustment setBigEyes(float bigEyes) {
            mBigEyes = bigEyes;
            return this;
        }
        public FaceAdjustment setFaceLift(float faceLift) {
            mFaceLift = faceLift;
            return this;
        }
        /**
         * Keeps the array as given, so later changes to its elements show through here.
         */
        public FaceAdjustment setFacePoints(PointF[] facePoints) {
            mFacePoints = facePoints;
            return this;
        }
    }
    /**
     * A second set of face-shape amounts, each a float with a plain setter and getter, all
     * starting at 0.
     */
    public static class FaceAdjustmentExtra extends VisualFilterConfig {
        private float mSmile;
        private float mNoseWidth;
        private float mNoseHeight;
        private float mMouthWidth;
        private float mLipUpper;
        private float mLipLower;
        private float mFaceWidth;
        private float mEyeWidth;
        private float mEyeSlant;
        private float mEyeHeight;
        private float mEyeDistance;
        private float mChinWidth;
        private float mChinHeight;
        public void setChinHeight(float chinHeight) {
            mChinHeight = chinHeight;
        }
        public void setChinWidth(float chinWidth) {
            mChinWidth = chinWidth;
        }
        public void setEyeDistance(float eyeDistance) {
            mEyeDistance = eyeDistance;
        }
        public void setEyeHeight(float eyeHeight) {
            mEyeHeight = eyeHeight;
        }
        public void setEyeSlant(float eyeSlant) {
            mEyeSlant = eyeSlant;
        }
        public void setEyeWidth(float eyeWidth) {
            mEyeWidth = eyeWidth;
        }
        public void setFaceWidth(float faceWidth) {
            mFaceWidth = faceWidth;
        }
        public void setLipLower(float lipLower) {
            mLipLower = lipLower;
        }
        public void setLipUpper(float lipUpper) {
            mLipUpper = lipUpper;
        }
        public void setMouthWidth(float mouthWidth) {
            mMouthWidth = mouthWidth;
        }
        public void setNoseHeight(float noseHeight) {
            mNoseHeight = noseHeight;
        }
        public void setNoseWidth(float noseWidth) {
            mNoseWidth = noseWidth;
        }
        public void setSmile(float smile) {
            mSmile = smile;
        }
        public float getChinHeight() {
            return mChinHeight;
        }
        public float getChinWidth() {
            return mChinWidth;
        }
        public float getEyeDistance() {
            return mEyeDistance;
        }
        public float getEyeHeight() {
            return mEyeHeight;
        }
        public float getEyeSlant() {
            return mEyeSlant;
        }
        public float getEyeWidth() {
            return mEyeWidth;
        }
        public float getFaceWidth() {
            return mFaceWidth;
        }
        public float getLipLower() {
            return mLipLower;
        }
        public float getLipUpper() {
            return mLipUpper;
        }
        public float getMouthWidth() {
            return mMouthWidth;
        }
        public float getNoseHeight() {
            return mNoseHeight;
        }
        public float getNoseWidth() {
            return mNoseWidth;
        }
        public float getSmile() {
            return mSmile;
        }
    }
    /**
     * Skin-smoothing amounts; the single-argument constructor sets only the beauty strength and
     * leaves the others at 0.
     */
    public static class SkinBeauty extends VisualFilterConfig {
        private float mWhitening;
        private float mRuddy;
        private float mBeautyDetail;
        private float mBeauty;
        private float mSharpen;
        public SkinBeauty(float beauty) {
            mBeauty = beauty;
        }

        public SkinBeauty() {
        }

        /**
         * Base fields come first through super(in), then the five amounts in the order
         * writeToParcel writes them.
         */
        protected SkinBeauty(Parcel in) {
            super(in);
            mWhitening = in.readFloat();
            mRuddy = in.readFloat();
            mBeautyDetail = in.readFloat();
            mBeauty = in.readFloat();
            mSharpen = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeFloat(mWhitening);
            dest.writeFloat(mRuddy);
            dest.writeFloat(mBeautyDetail);
            dest.writeFloat(mBeauty);
            dest.writeFloat(mSharpen);
        }

        public static final Creator<SkinBeauty> CREATOR = new Creator<SkinBeauty>() {
            @Override
            public SkinBeauty createFromParcel(Parcel in) {
                return new SkinBeauty(in);
            }

            @Override
            public SkinBeauty[] newArray(int size) {
                return new SkinBeauty[size];
            }
        };

        /**
         * Starts from the beauty-only constructor, then copies the other amounts and the base
         * settings one by one.
         */
        public SkinBeauty copy() {
            SkinBeauty copy = new SkinBeauty(mBeauty);
            copy.mWhitening = mWhitening;
            copy.mRuddy = mRuddy;
            copy.mBeautyDetail = mBeautyDetail;
            copy.mSharpen = mSharpen;
            // The base fields are private to VisualFilterConfig and are not members of SkinBeauty,
            // so they are reached through a reference typed as the base class, which this nested
            // class may access.
            VisualFilterConfig base = copy;
            base.filterId = getId();
            base.filterFilePath = getFilterFilePath();
            // The params array is shared with this object, not duplicated, so changing one of its
            // elements affects both objects.
            base.params = ((VisualFilterConfig) this).params;
            copy.setDefaultValue(getDefaultValue());
            copy.setTimeRange(getStartTime(), getEndTime());
            return copy;
        }
        public float getBeauty() {
            return mBeauty;
        }
        public float getBeautyDetail() {
            return mBeautyDetail;
        }
        public float getRuddy() {
            return mRuddy;
        }
        public float getSharpen() {
            return mSharpen;
        }
        public float getWhitening() {
            return mWhitening;
        }
        public void setBeauty(float beauty) {
            mBeauty = beauty;
        }
        public void setBeautyDetail(float beautyDetail) {
            mBeautyDetail = beautyDetail;
        }
        public void setRuddy(float ruddy) {
            mRuddy = ruddy;
        }
        public void setWhitening(float whitening) {
            mWhitening = whitening;
        }
    }
    /** Filter from a lookup/shader file; it has an id of its own (0 is no filter). */
    public VisualFilterConfig(String filterFilePath) {
        // A file filter keeps params null, so build() gives FILTER_ID_FILE with the default value.
        this.filterId = FILTER_ID_FILE;
        this.filterFilePath = filterFilePath;
    }

    /** Built-in filter by id. */
    public VisualFilterConfig(int filterId) {
        this.filterId = filterId;
    }

    /**
     * params become the values build() passes on; null here behaves like the id-only constructor.
     */
    public VisualFilterConfig(int filterId, float[] params) {
        this.filterId = filterId;
        this.params = params;
    }

    public VisualFilterConfig() {
    }

    protected VisualFilterConfig(Parcel in) {
        filterId = in.readInt();
        filterFilePath = in.readString();
        // createFloatArray gives null when a null array was written, so params that were unset
        // stay unset.
        params = in.createFloatArray();
        mDefaultValue = in.readFloat();
        startTime = in.readFloat();
        endTime = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(filterId);
        dest.writeString(filterFilePath);
        dest.writeFloatArray(params);
        dest.writeFloat(mDefaultValue);
        dest.writeFloat(startTime);
        dest.writeFloat(endTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VisualFilterConfig> CREATOR = new Creator<VisualFilterConfig>() {
        @Override
        public VisualFilterConfig createFromParcel(Parcel in) {
            return new VisualFilterConfig(in);
        }

        @Override
        public VisualFilterConfig[] newArray(int size) {
            return new VisualFilterConfig[size];
        }
    };

    /** The filter as the renderer takes it: its id and values (the default value when none). */
    public VisualM.FilterParams build() {
        // Example: with params null and a default value of 0.8, build() gives the id with 0.8;
        // once params holds values, the default value is ignored.
        if (params != null) {
            return new VisualM.FilterParams(filterId, params);
        }
        return new VisualM.FilterParams(filterId, mDefaultValue);
    }

    public int getId() {
        return filterId;
    }

    public String getFilterFilePath() {
        return filterFilePath;
    }

    public float getDefaultValue() {
        return mDefaultValue;
    }

    public void setDefaultValue(float defaultValue) {
        mDefaultValue = defaultValue;
    }

    public float getStartTime() {
        return startTime;
    }

    public float getEndTime() {
        return endTime;
    }

    /**
     * Start and end are stored as given, with no check that start comes before end.
     */
    public void setTimeRange(float startTime, float endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
