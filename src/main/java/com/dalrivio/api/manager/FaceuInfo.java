package com.dalrivio.api.manager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The face beautification a recording was made with (levels 0 to 1).
 */
public class FaceuInfo implements Parcelable {
    /**
     * All levels are 0 until set. The setters do not clamp to the 0 to 1 range.
     */
    private float blur_level;
    private float color_level;
    private float eye_enlarging;
    private float cheek_thinning;

    public FaceuInfo() {
    }

    public void setBlur_level(float blur_level) {
        this.blur_level = blur_level;
    }

    public void setColor_level(float color_level) {
        this.color_level = color_level;
    }

    public void setEye_enlarging(float eye_enlarging) {
        this.eye_enlarging = eye_enlarging;
    }

    public void setCheek_thinning(float cheek_thinning) {
        this.cheek_thinning = cheek_thinning;
    }

    @Override
    public String toString() {
        return "FaceuInfo{blur_level=" + blur_level + ", color_level=" + color_level + ", eye_enlarging="
                + eye_enlarging + ", cheek_thinning=" + cheek_thinning + "}";
    }

    /**
     * Must read in the same order writeToParcel writes: blur, color, eye, cheek. Changing one side
     * only mixes the values up, including values already stored as Base64 and read back through
     * SdkService.restoreObject.
     */
    protected FaceuInfo(Parcel in) {
        blur_level = in.readFloat();
        color_level = in.readFloat();
        eye_enlarging = in.readFloat();
        cheek_thinning = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(blur_level);
        dest.writeFloat(color_level);
        dest.writeFloat(eye_enlarging);
        dest.writeFloat(cheek_thinning);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents.
        return 0;
    }

    public static final Creator<FaceuInfo> CREATOR = new Creator<FaceuInfo>() {
        @Override
        public FaceuInfo createFromParcel(Parcel in) {
            return new FaceuInfo(in);
        }

        @Override
        public FaceuInfo[] newArray(int size) {
            return new FaceuInfo[size];
        }
    };
}
