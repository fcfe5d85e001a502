/*
 * Describes a decorated text style: an icon string, text colour stops with positions, two extra
 * colours, an optional bitmap, optional shadow settings, a blur flag and ids. Two constructors
 * build it either from colour arrays or from a bitmap, and copy chooses between them by whether a
 * bitmap is set, then reapplies the shadow. For parcelling, the bitmap is encoded as PNG bytes and
 * decoded on read. A tag and version number come before the fields so the reader can tell which
 * optional groups follow.
 */
package com.dalrivio.deluxe.multitrack.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;

public class FlowerTextInfo implements Parcelable {
    // 字体的名字
    private String mIcon;
    // 字体的颜色
    private int[] mTextColor;
    private float[] mPosition;
    // 颜色 1
    private int mCenterColor;
    // 颜色 2
    private int mOutermostColor;
    private Bitmap mBitmap;
    // 底部图标
    private int mIconId;
    // 阴影
    private boolean mBackground = false;
    private int mBgColor;
    private int mBgStrokeColor;
    private int mBgNum;
    /**
     * Default shadow offset pair, used until setShadow replaces the array.
     */
    private float[] mBgDistance = new float[]{0.1f, -0.1f};
    private boolean mBlurMask = false;
    private int mId;
    private int mIndex;

    public FlowerTextInfo(int id, int iconId) {
        mId = id;
        mIconId = iconId;
    }

    private Bitmap getBitmapFromArrayBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        // Returns null for a null array; otherwise it returns whatever BitmapFactory decodes from
        // the whole array.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (bitmap != null) {
            // PNG is lossless, so the quality argument 0 is ignored. A null bitmap yields an empty
            // byte array rather than null.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
        }
        return baos.toByteArray();
    }

    public FlowerTextInfo copy() {
        FlowerTextInfo info = null;
        // Neither branch carries over mIconId or mIndex. The arrays and the bitmap are passed by
        // reference, so the copy shares them with this instance.
        if (mBitmap == null) {
            info = new FlowerTextInfo(mIcon, mTextColor, mPosition, mCenterColor, mOutermostColor, mBlurMask);
        } else {
            info = new FlowerTextInfo(mIcon, mCenterColor, mOutermostColor, mBitmap, mBlurMask);
        }
        // setShadow always switches the background flag on, so the copy has it set even when this
        // instance's flag is off.
        info.setShadow(mBgColor, mBgStrokeColor, mBgNum, mBgDistance);
        return info;
    }

    public int getBgColor() {
        return mBgColor;
    }

    public float[] getBgDistance() {
        return mBgDistance;
    }

    public int getBgNum() {
        return mBgNum;
    }

    public int getBgStrokeColor() {
        return mBgStrokeColor;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public int getCenterColor() {
        return mCenterColor;
    }

    public String getIcon() {
        return mIcon;
    }

    public int getIconId() {
        return mIconId;
    }

    public int getId() {
        return mId;
    }

    public int getIndex() {
        return mIndex;
    }

    public int getOutermostColor() {
        return mOutermostColor;
    }

    public float[] getPosition() {
        return mPosition;
    }

    public int[] getTextColor() {
        return mTextColor;
    }

    public boolean isBackground() {
        return mBackground;
    }

    public boolean isBlurMask() {
        return mBlurMask;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    /**
     * Stores the distance array by reference, and the radius argument goes into mBgNum.
     */
    public void setShadow(int color, int strecolor, int radius, float[] distance) {
        mBackground = true;
        mBgColor = color;
        mBgStrokeColor = strecolor;
        mBgNum = radius;
        mBgDistance = distance;
    }

    public void setTextColor(int color) {
        // Both arrays get length two, with the same colour at positions 0 and 1, so colours and
        // positions stay paired.
        mTextColor = new int[]{color, color};
        mPosition = new float[]{0f, 1f};
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(VER_TAG);
        dest.writeInt(VER);
        dest.writeInt(mIndex);
        dest.writeByte(mBackground ? (byte) 1 : (byte) 0);
        dest.writeInt(mBgColor);
        dest.writeInt(mBgStrokeColor);
        dest.writeInt(mBgNum);
        dest.writeFloatArray(mBgDistance);
        dest.writeFloatArray(mPosition);
        // Written as a length-prefixed byte array; the reader passes it to
        // getBitmapFromArrayBytes.
        dest.writeByteArray(getBytesFromBitmap(mBitmap));
        dest.writeByte(mBlurMask ? (byte) 1 : (byte) 0);
        dest.writeInt(mId);
        dest.writeString(mIcon);
        dest.writeInt(mIconId);
        dest.writeIntArray(mTextColor);
        dest.writeInt(mCenterColor);
        dest.writeInt(mOutermostColor);
    }

    public FlowerTextInfo(String icon, int centerColor, int outermostColor, Bitmap bitmap, boolean blur) {
        // icon must not be null, since its hashCode becomes the id. Equal icon strings therefore
        // give equal ids.
        mId = icon.hashCode();
        mIcon = icon;
        mCenterColor = centerColor;
        mOutermostColor = outermostColor;
        mBitmap = bitmap;
        mBlurMask = blur;
    }

    public FlowerTextInfo(String icon, int[] textcolor, float[] position, int centerColor, int outermostColor, boolean blur) {
        mId = icon.hashCode();
        mIcon = icon;
        mTextColor = textcolor;
        mPosition = position;
        mCenterColor = centerColor;
        mOutermostColor = outermostColor;
        mBlurMask = blur;
    }

    private static final int VER = 3;
    private static final String VER_TAG = "200917flowertext";

    public FlowerTextInfo(Parcel source) {
        // Saved so the parcel can be rewound when the first string is not the tag.
        final int pos = source.dataPosition();
        final String tag = source.readString();
        if (VER_TAG.equals(tag)) {
            final int version = source.readInt();
            // The index needs version 3, and the group of shadow, positions, bitmap and blur needs
            // version 2. Id, icon, icon id, text colours and the two colours are read for any
            // tagged version, in writeToParcel's order.
            if (version >= 3) {
                mIndex = source.readInt();
            }
            if (version >= 2) {
                mBackground = source.readByte() != 0;
                mBgColor = source.readInt();
                mBgStrokeColor = source.readInt();
                mBgNum = source.readInt();
                mBgDistance = source.createFloatArray();
                mPosition = source.createFloatArray();
                mBitmap = getBitmapFromArrayBytes(source.createByteArray());
                mBlurMask = source.readByte() != 0;
            }
            mId = source.readInt();
            mIcon = source.readString();
            mIconId = source.readInt();
            mTextColor = source.createIntArray();
            mCenterColor = source.readInt();
            mOutermostColor = source.readInt();
        } else {
            // With no tag, the position is rewound and no field is read, so every field keeps its
            // declared default.
            source.setDataPosition(pos);
       }
    }

    public static final Creator<FlowerTextInfo> CREATOR = new Creator<FlowerTextInfo>() {
        @Override
        public FlowerTextInfo createFromParcel(Parcel source) {
            return new FlowerTextInfo(source);
        }

        @Override
        public FlowerTextInfo[] newArray(int size) {
            return new FlowerTextInfo[size];
        }
    };

}
