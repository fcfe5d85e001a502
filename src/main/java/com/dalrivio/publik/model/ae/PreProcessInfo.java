/*
 * Holds one image preprocessing request (a filter name plus source and output file paths) and
 * passes it between Android components as a Parcelable. The filter is meant to be one of the
 * string constants below, but the constructor stores any string unchecked. The Parcel write and
 * read steps must keep the same field order for an instance to rebuild correctly.
 */
package com.dalrivio.publik.model.ae;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 图像预处理数据结构
 *
 */
@Keep
public class PreProcessInfo implements Parcelable {

    /**
     * SOURCE retention drops this annotation after compiling, so it only lets lint flag strings
     * outside this set.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({Sketch, GOTHIC, WARM, WAVE, MONONOKE, COLOR_PENCIL, COMIC, LAVENDER,Cartoon,SCREAM,SEGMENT,FACE})
    public @interface FilterEx{}

    public static final String Sketch = "Sketch";// 素描

    public static final String Cartoon = "Cartoon";// 卡通风格

    public static final String SCREAM = "Scream";// 呐喊

    public static final String GOTHIC = "Gothic";// 哥特风格

    public static final String WARM = "Warm";// 温暖色调

    public static final String WAVE = "Wave";// 海浪
    public static final String MONONOKE = "Mononoke";// 幽灵公主
    public static final String COLOR_PENCIL = "Color_pencil";// 彩色铅笔

    public static final String COMIC = "Comic";// 卡通

    public static final String FACE = "Face";// 人脸

    public static final String LAVENDER = "Lavender";// 薰衣草

    public static final String SEGMENT = "Segment";// 分割抠图


    private String filterEx;//filter name
    private String fileFrom;//origin image path
    private String fileTo;//output result to path

    public PreProcessInfo(@FilterEx String filterEx, String filePathFrom, String filePathTo) {
        this.filterEx = filterEx;
        fileFrom = filePathFrom;
        fileTo = filePathTo;
    }

    public String getFileFrom() {
        return fileFrom;
    }

    public String getFileTo() {
        return fileTo;
    }

    public String getFilterEx() {
        return filterEx;
    }

    /**
     * Calling equals on the constant makes a null filter give false, and the match is
     * case-sensitive, so "segment" is also false.
     */
    public boolean isSegment() {
        return (SEGMENT.equals(filterEx));
    }

    @Override
    public String toString() {
        return "PreProcessInfo{" +
                "filterEx='" + filterEx + '\'' +
                ", fileFrom='" + fileFrom + '\'' +
                ", fileTo='" + fileTo + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads fields in this order, so swapping two writes would swap the
        // source and output paths on the receiving side.
        dest.writeString(filterEx);
        dest.writeString(fileFrom);
        dest.writeString(fileTo);
    }

    public PreProcessInfo(Parcel in) {
        // Null strings written by writeToParcel come back as null here.
        filterEx=in.readString();
        fileFrom=in.readString();
        fileTo=in.readString();
    }

    /**
     * Android looks up this public static field by its name to rebuild instances from a Parcel.
     */
    public static final Creator<PreProcessInfo> CREATOR = new Creator<PreProcessInfo>() {
        @Override
        public PreProcessInfo createFromParcel(Parcel source) {
            return new PreProcessInfo(source);
        }

        @Override
        public PreProcessInfo[] newArray(int size) {
            return new PreProcessInfo[size];
        }
    };
}
