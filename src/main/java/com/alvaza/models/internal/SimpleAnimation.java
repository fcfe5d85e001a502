/*
 * Parcelable animation descriptor: an id and duration plus optional isKok, isScreen and
 * cycleDuration settings. writeToParcel writes a tag and version header before the fields. The
 * Parcel constructor reads that header to decide which optional fields are present, and falls back
 * to a bare id-and-duration layout when the tag is missing.
 */
package com.alvaza.models.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.annotation.Keep;

import app.util.helpers.GeneralHelpers;

@Keep
public class SimpleAnimation implements Parcelable {
    /**
     * The reader compares the first string in the parcel to this to tell data with a header from
     * bare data.
     */
    private static final String VER_TAG = "201221simpleobj";
    /**
     * Written as the version; the reader's highest branch is 3, so raising this needs a matching
     * branch there.
     */
    private static final int VER = 3;
    private final int animId;
    private final float duration;
    private boolean isKok;
    private boolean isScreen = false;
    private float cycleDuration = 0f;

    public SimpleAnimation(int animId, float duration, boolean isScreen) {
        // Each constructor sets a different subset of fields; the ones it omits stay false or 0.
        this.animId = animId;
        this.duration = duration;
        this.isScreen = isScreen;
    }

    public SimpleAnimation(int animId, float duration, float cycleDuration, boolean isKok) {
        this.animId = animId;
        this.duration = duration;
        this.cycleDuration = cycleDuration;
        this.isKok = isKok;
    }

    public SimpleAnimation(int animId, float duration, boolean isScreen, float cycleDuration) {
        this.animId = animId;
        this.duration = duration;
        this.isScreen = isScreen;
        this.cycleDuration = cycleDuration;
    }

    public SimpleAnimation copy() {
        // Uses the cycle-duration constructor and then sets isScreen, so all five fields carry
        // over.
        SimpleAnimation simpleAnimation = new SimpleAnimation(animId, duration, cycleDuration, isKok);
        simpleAnimation.isScreen = isScreen;
        return simpleAnimation;
    }

    public int getAnimId() {
        return animId;
    }

    public float getCycleDuration() {
        return cycleDuration;
    }

    public float getDuration() {
        return duration;
    }

    public boolean isKok() {
        return isKok;
    }

    public boolean isScreen() {
        return isScreen;
    }

    public void setCycleDuration(float cycleDuration) {
        this.cycleDuration = cycleDuration;
    }

    @Override
    public String toString() {
        return GeneralHelpers.appendFloatChar(GeneralHelpers.newBuilderWithString("SimpleAnimation{animId=").append(animId)
                .append(", duration="), duration, '}');
    }

    public SimpleAnimation(Parcel in) {
        int ver = 0;
        // The position is saved so that, when the first string is not the tag, reading rewinds and
        // the same bytes are read as animId and duration.
        int pos = in.dataPosition();
        if (VER_TAG.equals(in.readString())) {
            ver = in.readInt();
            // Optional fields are read in the order writeToParcel writes them, each only when the
            // version is high enough: version 2 reads cycleDuration then isScreen, and version 1
            // reads only isScreen.
            if (ver >= 3) {
                isKok = in.readByte() != 0;
            }
            if (ver >= 2) {
                cycleDuration = in.readFloat();
            }
            if (ver >= 1) {
                // isScreen is true only for byte 1, while isKok accepts any non-zero byte.
                isScreen = in.readByte() == 1;
            }
        } else {
            in.setDataPosition(pos);
        }
        animId = in.readInt();
        duration = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: tag, version, isKok, cycleDuration,
        // isScreen, then animId and duration.
        dest.writeString(VER_TAG);
        dest.writeInt(VER);
        dest.writeByte((byte) (isKok ? 1 : 0));
        dest.writeFloat(cycleDuration);
        dest.writeByte(isScreen ? (byte) 1 : 0);
        dest.writeInt(animId);
        dest.writeFloat(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SimpleAnimation> CREATOR = new Creator<SimpleAnimation>() {
        @Override
        public SimpleAnimation createFromParcel(Parcel in) {
            return new SimpleAnimation(in);
        }

        @Override
        public SimpleAnimation[] newArray(int size) {
            return new SimpleAnimation[size];
        }
    };

}
