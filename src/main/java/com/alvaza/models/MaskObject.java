/*
 * Models a mask and its animation: the top-level mask holds a current Shape plus a list of
 * KeyFrames, each with a time and its own Shape, so the same placement and edge values appear on
 * the mask and on every key frame. Both levels write their Shape through the same writeTo and
 * readFrom pair, so the field order there must stay fixed for masks and key frames alike. The copy
 * constructor and KeyFrame.copy fill new Shape contents from the source, so an edited copy leaves
 * the original's centre, points and frames untouched.
 */
package com.alvaza.models;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.BaseVirtual;

import java.util.ArrayList;
import java.util.List;

/**
 * A mask on a media: its shape (by mask id, or the points of a free shape), placement (centre,
 * size, angle, corner radius), edge (feather, size, colour), inversion and the key frames that
 * animate it.
 */
public class MaskObject implements Parcelable {
    private int maskId;
    private String name;
    private String mediaPath;
    private float disf;
    /**
     * Final, so every mask owns exactly one Shape; the setters replace its fields rather than the
     * Shape itself.
     */
    private final Shape shape = new Shape();
    /**
     * Never null: it starts empty, setFrameList turns null into an empty list, and the Parcel
     * constructor reads back a list that was written from a non-null one.
     */
    private List<KeyFrame> frameList = new ArrayList<>();

    public MaskObject() {
    }

    protected MaskObject(Parcel in) {
        maskId = in.readInt();
        name = in.readString();
        mediaPath = in.readString();
        disf = in.readFloat();
        shape.readFrom(in);
        frameList = in.createTypedArrayList(KeyFrame.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maskId);
        dest.writeString(name);
        dest.writeString(mediaPath);
        dest.writeFloat(disf);
        // Shape data sits between disf and the key frames; the Parcel constructor reads in this
        // same order.
        shape.writeTo(dest, flags);
        dest.writeTypedList(frameList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MaskObject> CREATOR = new Creator<MaskObject>() {
        @Override
        public MaskObject createFromParcel(Parcel in) {
            return new MaskObject(in);
        }

        @Override
        public MaskObject[] newArray(int size) {
            return new MaskObject[size];
        }
    };

    /** A copy of src; no src (a media without a mask) gives an empty mask. */
    public MaskObject(MaskObject src) {
        // Returning early leaves the defaults: centre 0.5,0.5, size 0.5 by 0.5, no points and an
        // empty frame list.
        if (src == null) {
            return;
        }
        maskId = src.maskId;
        name = src.name;
        mediaPath = src.mediaPath;
        disf = src.disf;
        shape.copyFrom(src.shape);
        // Each key frame is copied with its own Shape, so edits to the copy's frames do not reach
        // src.
        for (KeyFrame frame : src.frameList) {
            frameList.add(frame.copy());
        }
    }

    public void setMaskId(int maskId) {
        this.maskId = maskId;
    }

    public int getMaskId() {
        return maskId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public void setDisf(float disf) {
        this.disf = disf;
    }

    /**
     * Returns the live list, so adding or removing frames through it changes this mask directly.
     */
    public List<KeyFrame> getFrameList() {
        return frameList;
    }

    public void setFrameList(List<KeyFrame> frameList) {
        this.frameList = frameList == null ? new ArrayList<>() : frameList;
    }

    /**
     * Returns the stored PointF itself, so changing its x or y moves this mask's centre.
     */
    public PointF getCenter() {
        return shape.center;
    }

    public MaskObject setCenter(float x, float y) {
        shape.center = new PointF(x, y);
        return this;
    }

    /**
     * Keeps the given object rather than a copy; a null centre is accepted and goes through a
     * Parcel as null.
     */
    public MaskObject setCenter(PointF center) {
        shape.center = center;
        return this;
    }

    public BaseVirtual.SizeF getSize() {
        return shape.size;
    }

    public MaskObject setSize(float width, float height) {
        shape.size = new BaseVirtual.SizeF(width, height);
        return this;
    }

    public MaskObject setSize(BaseVirtual.SizeF size) {
        shape.size = size;
        return this;
    }

    public float getAngle() {
        return shape.angle;
    }

    public MaskObject setAngle(float angle) {
        shape.angle = angle;
        return this;
    }

    public float getCornerRadius() {
        return shape.cornerRadius;
    }

    public MaskObject setCornerRadius(float cornerRadius) {
        shape.cornerRadius = cornerRadius;
        return this;
    }

    public float getFeather() {
        return shape.feather;
    }

    public MaskObject setFeather(float feather) {
        shape.feather = feather;
        return this;
    }

    public float getEdgeSize() {
        return shape.edgeSize;
    }

    public MaskObject setEdgeSize(float edgeSize) {
        shape.edgeSize = edgeSize;
        return this;
    }

    public int getEdgeColor() {
        return shape.edgeColor;
    }

    public MaskObject setEdgeColor(int edgeColor) {
        shape.edgeColor = edgeColor;
        return this;
    }

    public boolean isInvert() {
        return shape.invert;
    }

    public MaskObject setInvert(boolean invert) {
        shape.invert = invert;
        return this;
    }

    public List<PointF> getPointFList() {
        return shape.points;
    }

    /**
     * Stores the list as given; null means no free-shape points and comes back as null after a
     * Parcel round trip.
     */
    public MaskObject setPointFList(List<PointF> points) {
        shape.points = points;
        return this;
    }

    /**
     * Shared value layout for the mask and each key frame; the fields are package-level so the
     * outer class and KeyFrame read and write them directly.
     */
    private static class Shape {
        PointF center = new PointF(0.5f, 0.5f);
        BaseVirtual.SizeF size = new BaseVirtual.SizeF(0.5f, 0.5f);
        float angle;
        float cornerRadius;
        float feather;
        float edgeSize;
        int edgeColor;
        boolean invert;
        List<PointF> points;

        void copyFrom(Shape src) {
            // Centre and points get new PointF objects, but size is the same SizeF reference as
            // the source's.
            center = src.center == null ? null : new PointF(src.center.x, src.center.y);
            size = src.size;
            angle = src.angle;
            cornerRadius = src.cornerRadius;
            feather = src.feather;
            edgeSize = src.edgeSize;
            edgeColor = src.edgeColor;
            invert = src.invert;
            // Reset first so that a source without points leaves none here, even if this shape had
            // some before.
            points = null;
            if (src.points != null) {
                points = new ArrayList<>(src.points.size());
                for (PointF p : src.points) {
                    points.add(p == null ? null : new PointF(p.x, p.y));
                }
            }
        }

        void writeTo(Parcel dest, int flags) {
            dest.writeParcelable(center, flags);
            // A presence byte lets size be null: 0 means absent and nothing more is written, 1
            // means width and height follow.
            dest.writeByte((byte) (size == null ? 0 : 1));
            if (size != null) {
                dest.writeFloat(size.getWidth());
                dest.writeFloat(size.getHeight());
            }
            dest.writeFloat(angle);
            dest.writeFloat(cornerRadius);
            dest.writeFloat(feather);
            dest.writeFloat(edgeSize);
            dest.writeInt(edgeColor);
            dest.writeByte((byte) (invert ? 1 : 0));
            // A null list is written as absent and read back as null by createTypedArrayList.
            dest.writeTypedList(points);
        }

        void readFrom(Parcel in) {
            center = in.readParcelable(PointF.class.getClassLoader());
            // Width is read before height, matching writeTo, because Java evaluates the
            // constructor arguments left to right.
            size = in.readByte() == 0 ? null : new BaseVirtual.SizeF(in.readFloat(), in.readFloat());
            angle = in.readFloat();
            cornerRadius = in.readFloat();
            feather = in.readFloat();
            edgeSize = in.readFloat();
            edgeColor = in.readInt();
            invert = in.readByte() != 0;
            points = in.createTypedArrayList(PointF.CREATOR);
        }
    }

    /** The mask's shape at a time (seconds) of the media. */
    public static class KeyFrame implements Parcelable {
        /**
         * Frames stay in list order; nothing here sorts them by this time.
         */
        private float atTime;
        private final Shape shape = new Shape();

        public KeyFrame() {
        }

        /**
         * Reads atTime, then the Shape, in the order writeToParcel writes them.
         */
        protected KeyFrame(Parcel in) {
            atTime = in.readFloat();
            shape.readFrom(in);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(atTime);
            shape.writeTo(dest, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<KeyFrame> CREATOR = new Creator<KeyFrame>() {
            @Override
            public KeyFrame createFromParcel(Parcel in) {
                return new KeyFrame(in);
            }

            @Override
            public KeyFrame[] newArray(int size) {
                return new KeyFrame[size];
            }
        };

        /**
         * Builds a new frame and copies the Shape field by field, so the centre and points are
         * fresh objects while size is shared.
         */
        public KeyFrame copy() {
            KeyFrame frame = new KeyFrame();
            frame.atTime = atTime;
            frame.shape.copyFrom(shape);
            return frame;
        }

        public float getAtTime() {
            return atTime;
        }

        public KeyFrame setAtTime(float atTime) {
            this.atTime = atTime;
            return this;
        }

        public PointF getCenter() {
            return shape.center;
        }

        public KeyFrame setCenter(float x, float y) {
            shape.center = new PointF(x, y);
            return this;
        }

        public KeyFrame setCenter(PointF center) {
            shape.center = center;
            return this;
        }

        public BaseVirtual.SizeF getSize() {
            return shape.size;
        }

        public KeyFrame setSize(float width, float height) {
            shape.size = new BaseVirtual.SizeF(width, height);
            return this;
        }

        public KeyFrame setSize(BaseVirtual.SizeF size) {
            shape.size = size;
            return this;
        }

        public float getAngle() {
            return shape.angle;
        }

        public KeyFrame setAngle(float angle) {
            shape.angle = angle;
            return this;
        }

        public float getCornerRadius() {
            return shape.cornerRadius;
        }

        public KeyFrame setCornerRadius(float cornerRadius) {
            shape.cornerRadius = cornerRadius;
            return this;
        }

        public float getFeather() {
            return shape.feather;
        }

        public KeyFrame setFeather(float feather) {
            shape.feather = feather;
            return this;
        }

        public float getEdgeSize() {
            return shape.edgeSize;
        }

        public KeyFrame setEdgeSize(float edgeSize) {
            shape.edgeSize = edgeSize;
            return this;
        }

        public int getEdgeColor() {
            return shape.edgeColor;
        }

        public KeyFrame setEdgeColor(int edgeColor) {
            shape.edgeColor = edgeColor;
            return this;
        }

        public boolean isInvert() {
            return shape.invert;
        }

        public KeyFrame setInvert(boolean invert) {
            shape.invert = invert;
            return this;
        }

        public List<PointF> getPointFList() {
            return shape.points;
        }

        public KeyFrame setPointFList(List<PointF> points) {
            shape.points = points;
            return this;
        }
    }
}
