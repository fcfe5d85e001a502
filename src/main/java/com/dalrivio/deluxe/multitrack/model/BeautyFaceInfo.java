package com.dalrivio.deluxe.multitrack.model;

import android.graphics.PointF;
import com.alvaza.models.VisualFilterConfig;

/**
 * Adjustment amounts for each face feature, where 0 means the feature is unchanged. Every field
 * takes part in the copy constructor, isAdjust and reset, so a new field must be added to all
 * three.
 */
public class BeautyFaceInfo {

    private float mChinHeight;
    private float mChinWidth;
    private float mEyeDistance;
    private float mEyeHeight;
    private float mEyeTilt;
    private float mEyeWidth;
    private float mFaceLift;
    private float mForehead;
    private float mMouthLower;
    private float mMouthUpper;
    private float mMouthWidth;
    private float mNoseHeight;
    private float mNoseWidth;
    private float mSmile;

    /**
     * All fourteen amounts are copied, and the result shares nothing with the source.
     */
    public BeautyFaceInfo(BeautyFaceInfo beautyFaceInfo) {
        mChinHeight = beautyFaceInfo.mChinHeight;
        mChinWidth = beautyFaceInfo.mChinWidth;
        mEyeDistance = beautyFaceInfo.mEyeDistance;
        mEyeHeight = beautyFaceInfo.mEyeHeight;
        mEyeTilt = beautyFaceInfo.mEyeTilt;
        mEyeWidth = beautyFaceInfo.mEyeWidth;
        mFaceLift = beautyFaceInfo.mFaceLift;
        mForehead = beautyFaceInfo.mForehead;
        mMouthLower = beautyFaceInfo.mMouthLower;
        mMouthUpper = beautyFaceInfo.mMouthUpper;
        mMouthWidth = beautyFaceInfo.mMouthWidth;
        mNoseHeight = beautyFaceInfo.mNoseHeight;
        mNoseWidth = beautyFaceInfo.mNoseWidth;
        mSmile = beautyFaceInfo.mSmile;
    }

    public BeautyFaceInfo copy() {
        return new BeautyFaceInfo(this);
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

    public float getEyeTilt() {
        return mEyeTilt;
    }

    public float getEyeWidth() {
        return mEyeWidth;
    }

    public float getFaceLift() {
        return mFaceLift;
    }

    /**
     * The filter that reshapes the face's features by these amounts. The engine's
     * FaceAdjustmentExtra takes no face points or scale, so those are not passed on.
     */
    public VisualFilterConfig getFiveSensesConfig(float value, PointF[] pointFs) {
        // The face-lift amount is passed on as the face width.
        VisualFilterConfig.FaceAdjustmentExtra config = new VisualFilterConfig.FaceAdjustmentExtra();
        config.setFaceWidth(mFaceLift);
        config.setChinWidth(mChinWidth);
        config.setChinHeight(mChinHeight);
        config.setNoseWidth(mNoseWidth);
        config.setNoseHeight(mNoseHeight);
        config.setEyeSlant(mEyeTilt);
        config.setEyeDistance(mEyeDistance);
        config.setEyeWidth(mEyeWidth);
        config.setEyeHeight(mEyeHeight);
        config.setLipUpper(mMouthUpper);
        config.setLipLower(mMouthLower);
        config.setMouthWidth(mMouthWidth);
        config.setSmile(mSmile);
        return config;
    }

    public float getForehead() {
        return mForehead;
    }

    public float getMouthLower() {
        return mMouthLower;
    }

    public float getMouthUpper() {
        return mMouthUpper;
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

    /**
     * True once any feature is changed.
     */
    public boolean isAdjust() {
        // Floats are compared exactly, so even a tiny leftover such as 0.0001 counts as a change,
        // while -0f counts as unchanged.
        return mChinHeight != 0 || mChinWidth != 0 || mEyeDistance != 0 || mEyeHeight != 0
                || mEyeTilt != 0 || mEyeWidth != 0 || mFaceLift != 0 || mForehead != 0
                || mMouthLower != 0 || mMouthUpper != 0 || mMouthWidth != 0 || mNoseHeight != 0
                || mNoseWidth != 0 || mSmile != 0;
    }

    /**
     * Back to the unchanged face.
     */
    public void reset() {
        // Every field that isAdjust checks is cleared here, so isAdjust is false afterwards.
        mChinHeight = 0;
        mChinWidth = 0;
        mEyeDistance = 0;
        mEyeHeight = 0;
        mEyeTilt = 0;
        mEyeWidth = 0;
        mFaceLift = 0;
        mForehead = 0;
        mMouthLower = 0;
        mMouthUpper = 0;
        mMouthWidth = 0;
        mNoseHeight = 0;
        mNoseWidth = 0;
        mSmile = 0;
    }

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

    public void setEyeTilt(float eyeTilt) {
        mEyeTilt = eyeTilt;
    }

    public void setEyeWidth(float eyeWidth) {
        mEyeWidth = eyeWidth;
    }

    public void setFaceLift(float faceLift) {
        mFaceLift = faceLift;
    }

    public void setForehead(float forehead) {
        mForehead = forehead;
    }

    public void setMouthLower(float mouthLower) {
        mMouthLower = mouthLower;
    }

    public void setMouthUpper(float mouthUpper) {
        mMouthUpper = mouthUpper;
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


    /**
     * All amounts start at 0, so a new instance reports isAdjust false.
     */
    public BeautyFaceInfo() {
    }
}
