/*
 * Value object for one speaker entry: a name, a style label that SpeakerAdapter shows as row text,
 * and a font_name it reports when the row is clicked. The three strings can be changed through
 * setters and serialize with default Java serialization; the class also exposes a Parcelable
 * CREATOR.
 */
package com.dalrivio.publik.tts;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SpeakerModel implements Parcelable, Serializable {
    private String name;
    private String style;
    private String font_name;

    /**
     * Arguments go in the order name, style, font_name, as SpeakerData passes them.
     */
    public SpeakerModel(String name, String style, String font_name) {
        this.name = name;
        this.style = style;
        this.font_name = font_name;
    }

    public SpeakerModel(Parcel in) {
    }

    public static final Creator<SpeakerModel> CREATOR = new Creator<SpeakerModel>() {
        @Override
        public SpeakerModel createFromParcel(Parcel in) {
            return new SpeakerModel(in);
        }

        @Override
        public SpeakerModel[] newArray(int size) {
            return new SpeakerModel[size];
        }
    };

    public static Creator<SpeakerModel> getCREATOR() {
        return CREATOR;
    }

    public String getFont_name() {
        return font_name;
    }

    public String getName() {
        return name;
    }

    public String getStyle() {
        return style;
    }

    public void setFont_name(String font_name) {
        this.font_name = font_name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
