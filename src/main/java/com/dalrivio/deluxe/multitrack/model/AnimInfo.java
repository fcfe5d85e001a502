package com.dalrivio.deluxe.multitrack.model;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.base.lib.utils.FileUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A preset animation for a clip, sticker or text: its list entry (name, cover, download) and,
 * once downloaded, its keyframes. Type 1 plays at the start, 2 at the end and 3 loops ("kok")
 * over the whole item with cycleDuration per round.
 */
public class AnimInfo implements Parcelable {

    /**
     * isKok compares the animation type against this value.
     */
    public static final int TYPE_LOOP = 3;

    /**
     * The copy constructor and the parcel both keep this id, so copies still name the same
     * animation.
     */
    private final int mAnimId;
    private String mName;
    private String mCover;
    private String mCode;
    private int mAnimType;
    public float mAnimDuration;
    private float mCycleDuration;
    private String mInternetFile;
    private String mLocalFilePath;
    private boolean mDownloaded;
    private String mCategory;
    private String mResourceId;
    private List<IRect> mList;

    /**
     * A custom animation of this type and length, built from a template.
     */
    public AnimInfo(int animType, float animDuration) {
        // Each new entry takes a fresh id from Utils.getId().
        mAnimId = com.dalrivio.deluxe.multitrack.utils.Utils.getId();
        mAnimType = animType;
        mAnimDuration = animDuration;
    }

    /**
     * A built-in entry such as "none", whose code is the drawable of its icon.
     */
    public AnimInfo(String name, String cover, String code) {
        mAnimId = com.dalrivio.deluxe.multitrack.utils.Utils.getId();
        mName = name;
        mCover = cover;
        mCode = code;
        // Built-in entries count as downloaded, so there is nothing to fetch for them.
        mDownloaded = true;
    }

    /**
     * An entry of the online list, downloaded from internetFile.
     */
    public AnimInfo(String name, String cover, int animType, String internetFile) {
        mAnimId = com.dalrivio.deluxe.multitrack.utils.Utils.getId();
        mName = name;
        mCover = cover;
        mAnimType = animType;
        mInternetFile = internetFile;
    }

    public AnimInfo(AnimInfo other) {
        mAnimId = other.mAnimId;
        mName = other.mName;
        mCover = other.mCover;
        mCode = other.mCode;
        mAnimType = other.mAnimType;
        mAnimDuration = other.mAnimDuration;
        mCycleDuration = other.mCycleDuration;
        mInternetFile = other.mInternetFile;
        mLocalFilePath = other.mLocalFilePath;
        mDownloaded = other.mDownloaded;
        mCategory = other.mCategory;
        mResourceId = other.mResourceId;
        // This copies the reference, not the list. If the keyframes were already parsed, both
        // instances share the same list object.
        mList = other.mList;
    }

    public AnimInfo copy() {
        return new AnimInfo(this);
    }

    public int getAnimId() {
        return mAnimId;
    }

    public String getName() {
        return mName;
    }

    public String getCover() {
        return mCover;
    }

    public String getCode() {
        return mCode;
    }

    public int getAnimType() {
        return mAnimType;
    }

    public void setAnimType(int animType) {
        mAnimType = animType;
    }

    /**
     * A loop animation runs over the whole item rather than at its start or end.
     */
    public boolean isKok() {
        return mAnimType == TYPE_LOOP;
    }

    public float getAnimDuration() {
        return mAnimDuration;
    }

    public void setAnimDuration(float animDuration) {
        mAnimDuration = animDuration;
    }

    public float getCycleDuration() {
        return mCycleDuration;
    }

    public void setCycleDuration(float cycleDuration) {
        mCycleDuration = cycleDuration;
    }

    public String getInternetFile() {
        return mInternetFile;
    }

    public String getLocalFilePath() {
        return mLocalFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        mLocalFilePath = localFilePath;
        // This drops the cached keyframes, so the next getList call reads the new file.
        mList = null;
    }

    public boolean isDownloaded() {
        return mDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        mDownloaded = downloaded;
    }

    public void setNetworkId(String category, String resourceId) {
        mCategory = category;
        mResourceId = resourceId;
    }

    public String getCategory() {
        return mCategory;
    }

    public String getResourceId() {
        return mResourceId;
    }

    /**
     * The keyframes of the downloaded animation file: {"frames":[{"time":t,"lt":[x,y],"rt":[x,y],
     * "lb":[x,y],"rb":[x,y]},…]} with corners as fractions of the item's box. Empty until the file
     * is there.
     */
    public List<IRect> getList() {
        // The result is parsed once and cached, even when it is empty. A file that appears later
        // is read only after setLocalFilePath clears the cache.
        if (mList == null) {
            mList = new ArrayList<>();
            if (!TextUtils.isEmpty(mLocalFilePath) && new File(mLocalFilePath).exists()) {
                try {
                    JSONArray frames = new JSONObject(FileUtils.readTxtFile(new File(mLocalFilePath)))
                            .getJSONArray("frames");
                    for (int i = 0; i < frames.length(); i++) {
                        JSONObject frame = frames.getJSONObject(i);
                        mList.add(new IRect((float) frame.getDouble("time"), point(frame, "lt"),
                                point(frame, "rt"), point(frame, "lb"), point(frame, "rb")));
                    }
                } catch (JSONException e) {
                    // One malformed frame discards every frame, leaving an empty list rather than
                    // a partial one.
                    mList.clear();
                }
            }
        }
        return mList;
    }

    private static PointF point(JSONObject frame, String key) throws JSONException {
        JSONArray xy = frame.getJSONArray(key);
        // Each corner needs at least two numbers; anything beyond index 1 is ignored. A missing
        // key or value throws JSONException.
        return new PointF((float) xy.getDouble(0), (float) xy.getDouble(1));
    }

    /**
     * One keyframe: when it applies and where the item's four corners are.
     */
    public static class IRect {
        private final float mTime;
        private final PointF mPlt;
        private final PointF mPrt;
        private final PointF mPlb;
        private final PointF mPrb;

        public IRect(float time, PointF lt, PointF rt, PointF lb, PointF rb) {
            mTime = time;
            mPlt = lt;
            mPrt = rt;
            mPlb = lb;
            mPrb = rb;
        }

        public float getTime() {
            return mTime;
        }

        public PointF getPlt() {
            return mPlt;
        }

        public PointF getPrt() {
            return mPrt;
        }

        public PointF getPlb() {
            return mPlb;
        }

        public PointF getPrb() {
            return mPrb;
        }
    }

    /**
     * Fields are read in the same order writeToParcel writes them. The keyframes are not
     * parcelled; getList rebuilds them from mLocalFilePath.
     */
    protected AnimInfo(Parcel in) {
        mAnimId = in.readInt();
        mName = in.readString();
        mCover = in.readString();
        mCode = in.readString();
        mAnimType = in.readInt();
        mAnimDuration = in.readFloat();
        mCycleDuration = in.readFloat();
        mInternetFile = in.readString();
        mLocalFilePath = in.readString();
        // The downloaded flag travels as one byte, and any nonzero value reads back as true.
        mDownloaded = in.readByte() != 0;
        mCategory = in.readString();
        mResourceId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mAnimId);
        dest.writeString(mName);
        dest.writeString(mCover);
        dest.writeString(mCode);
        dest.writeInt(mAnimType);
        dest.writeFloat(mAnimDuration);
        dest.writeFloat(mCycleDuration);
        dest.writeString(mInternetFile);
        dest.writeString(mLocalFilePath);
        dest.writeByte((byte) (mDownloaded ? 1 : 0));
        dest.writeString(mCategory);
        dest.writeString(mResourceId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AnimInfo> CREATOR = new Creator<AnimInfo>() {
        @Override
        public AnimInfo createFromParcel(Parcel in) {
            return new AnimInfo(in);
        }

        @Override
        public AnimInfo[] newArray(int size) {
            return new AnimInfo[size];
        }
    };
}
