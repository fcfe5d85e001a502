/*
 * Represents a doodle layer whose content is a byte array held in native slot 0. That array is
 * carried across Parcels after the parent's fields. Track, enable, quad and feature requests are
 * refused with a log entry, and sizing does nothing, so the object keeps the layout it already
 * has. Copies and clones both go through the copy constructor.
 */
package com.alvaza.internal.editor.modal;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.utils.Logger;

/**
 * 涂鸦
 */
public final class DoodleObject extends VisualM {

    public final static Parcelable.Creator<DoodleObject> CREATOR = new Parcelable.Creator<DoodleObject>() {
        @Override
        public DoodleObject createFromParcel(Parcel source) {
            return new DoodleObject(source);
        }

        @Override
        public DoodleObject[] newArray(int size) {
            return new DoodleObject[size];
        }
    };


    public DoodleObject() {
        // Only the public no-arg constructor clears flag 1; the parcel and copy constructors do
        // not touch it.
        removeFlag(1L);
    }

    private DoodleObject(Parcel source) {
        readFromParcel(source);
    }

    public DoodleObject(DoodleObject object) {
        super(object);
    }

    @Override
    public EditorObject copy() {
        return new DoodleObject(this);
    }

    @Override
    public int getKind() {
        return 10;
    }

    @Override
    public VisualM setTrack(int trackIndex,
            TrackType trackType, boolean lock) {
        Logger.log("AlvaZa(MediaObject)", "Not support!");
        return this;
    }

    @Override
    public VisualM setEnabled(boolean enable) {
        Logger.log("AlvaZa(MediaObject)", "Not support!");
        return this;
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        // Must be read after the parent's fields, mirroring the order in writeToParcel, or the
        // byte array would be taken from the wrong position.
        native_setData(0, source.createByteArray());
    }

    @Override
    public void setSize(int w, int h, EnhanceVideoEditor editor) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByteArray(native_getByteArray(0));
    }

    @Override
    public void setQuad(Quad2 quad2, int w, int h) {
        Logger.log("AlvaZa(MediaObject)", "Particle quad2 not support!");
    }

    @Override
    public boolean hasFeature(int flag, int width) {
        Logger.log("AlvaZa(MediaObject)", "Not support!");
        // Reports false for every flag and width.
        return false;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
