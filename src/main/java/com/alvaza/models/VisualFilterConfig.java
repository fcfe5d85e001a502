package com.alvaza.models;

import android.graphics.PointF;

import com.alvaza.internal.editor.modal.VisualM;
import java.util.List;

public class VisualFilterConfig {
    private float mDefaultValue;
    public static class AutoKeying extends VisualFilterConfig {
    }
    public static class ChromaKey extends VisualFilterConfig {
        private float mThresholdUpper;
        private float mThresholdLower;
        private int mMode;
        public ChromaKey(int p0) {
        }
        public ChromaKey() {
        }
        public Object getColor() {
            return null;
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
        public void setThresholdLower(float thresholdLower) {
            mThresholdLower = thresholdLower;
        }
        public void setThresholdUpper(float thresholdUpper) {
            mThresholdUpper = thresholdUpper;
        }
    }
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
        public void setBigEyes(float bigEyes) {
            mBigEyes = bigEyes;
        }
        public void setFaceLift(float faceLift) {
            mFaceLift = faceLift;
        }
        public void setFacePoints(PointF[] facePoints) {
            mFacePoints = facePoints;
        }
    }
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
        public Object getChinHeight() {
            return null;
        }
        public Object getChinWidth() {
            return null;
        }
        public Object getEyeDistance() {
            return null;
        }
        public Object getEyeHeight() {
            return null;
        }
        public Object getEyeSlant() {
            return null;
        }
        public Object getEyeWidth() {
            return null;
        }
        public Object getFaceWidth() {
            return null;
        }
        public Object getLipLower() {
            return null;
        }
        public Object getLipUpper() {
            return null;
        }
        public Object getMouthWidth() {
            return null;
        }
        public Object getNoseHeight() {
            return null;
        }
        public Object getNoseWidth() {
            return null;
        }
        public Object getSmile() {
            return null;
        }
    }
    public static class SkinBeauty extends VisualFilterConfig {
        private float mWhitening;
        private float mRuddy;
        private float mBeautyDetail;
        private float mBeauty;
        public SkinBeauty(float p0) {
        }
        public SkinBeauty() {
        }
        public SkinBeauty copy() {
            return this;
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
        public Object getSharpen() {
            return null;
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
    public VisualFilterConfig(String p0) {
    }
    public VisualFilterConfig(int p0) {
    }
    public VisualFilterConfig(int p0, float[] p1) {
    }
    public VisualFilterConfig() {
    }
    public List<VisualM> build() {
        return null;
    }
    public float getDefaultValue() {
        return mDefaultValue;
    }
    public Object getEndTime() {
        return null;
    }
    public String getFilterFilePath() {
        return null;
    }
    public String getId() {
        return null;
    }
    public float getStartTime() {
        return 0f;
    }
    public void setDefaultValue(float defaultValue) {
        mDefaultValue = defaultValue;
    }
}
