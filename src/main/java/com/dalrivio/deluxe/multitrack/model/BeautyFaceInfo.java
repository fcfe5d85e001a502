package com.dalrivio.deluxe.multitrack.model;

import android.graphics.PointF;
import com.alvaza.models.VisualFilterConfig;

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
    private boolean mAdjust;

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
        mAdjust = beautyFaceInfo.mAdjust;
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

    public VisualFilterConfig getFiveSensesConfig(float value, PointF[] pointFs) {
        // MTA-FILL
        return null;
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

    public boolean isAdjust() {
        return mAdjust;
    }

    public void reset() {
        // MTA-FILL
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



    public BeautyFaceInfo() {
        // MTA-FILL
    }
}
