package com.dalrivio.deluxe.multitrack.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import java.util.ArrayList;

/**
 * An overlay on the timeline built on a media object. Its times are read and set through that
 * object: seconds when set, milliseconds when read through getStart and getEnd.
 */
public class CollageInfo implements Parcelable {
    /** Thumbnails of an overlay on the timeline are taken this often (ms of the media). */
    private static final int THUMB_STEP = 1000;

    public int groupId;
    public String identifier;
    private float mDisf = 1;
    private int mLevel;
    private int mId;
    private MediaObject mMediaObject;
    private SubInfo mSubInfo;
    private String mThumbPath;

    /**
     * An overlay of this media; thumbPath is a picture shown for it (a video frame), subInfo the
     * text it came from, when there is one.
     */
    public CollageInfo(MediaObject mediaObject, String thumbPath, SubInfo subInfo) {
        // Each new overlay draws its id from Utils; copies and parcels keep the id of their
        // source.
        mId = com.dalrivio.deluxe.multitrack.utils.Utils.getId();
        mMediaObject = mediaObject;
        mThumbPath = thumbPath;
        mSubInfo = subInfo;
    }

    /**
     * Only the media object is copied, so moving or trimming the copy leaves the original in
     * place. The sub info is shared with the source.
     */
    public CollageInfo(CollageInfo collageInfo) {
        mDisf = collageInfo.mDisf;
        mLevel = collageInfo.mLevel;
        mId = collageInfo.mId;
        mMediaObject = collageInfo.mMediaObject == null ? null : collageInfo.mMediaObject.copy();
        mSubInfo = collageInfo.mSubInfo;
        mThumbPath = collageInfo.mThumbPath;
        groupId = collageInfo.groupId;
        identifier = collageInfo.identifier;
    }

    public CollageInfo copy() {
        return new CollageInfo(this);
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public MediaObject getMediaObject() {
        return mMediaObject;
    }

    public void setMedia(MediaObject mediaObject, String thumbPath) {
        mMediaObject = mediaObject;
        mThumbPath = thumbPath;
    }

    public String getThumbPath() {
        return mThumbPath;
    }

    public SubInfo getSubInfo() {
        return mSubInfo;
    }

    public float getDisf() {
        return mDisf;
    }

    public void setDisf(float disf) {
        mDisf = disf;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    /**
     * Where the overlay starts on the timeline (ms).
     */
    public int getStart() {
        return com.dalrivio.deluxe.multitrack.utils.Utils.s2ms(mMediaObject.getTimelineFrom());
    }

    /**
     * Where the overlay ends on the timeline (ms).
     */
    public int getEnd() {
        return com.dalrivio.deluxe.multitrack.utils.Utils.s2ms(mMediaObject.getTimelineTo());
    }

    /**
     * Places the overlay on the timeline (seconds).
     */
    public void updateLineTime(float from, float to) {
        mMediaObject.setTimelineRange(from, to);
    }

    /**
     * Moves the overlay along the timeline by this many seconds.
     */
    public void offset(float seconds) {
        // Both ends move by the same amount, so the length stays: 2..5 s offset by 1.5 becomes
        // 3.5..6.5 s.
        mMediaObject.setTimelineRange(mMediaObject.getTimelineFrom() + seconds, mMediaObject.getTimelineTo() + seconds);
    }

    /**
     * The overlay was cut to the timeline range from..to (seconds): its source range is trimmed
     * by the same amounts, at its speed.
     */
    public void updateTrimTime(float from, float to) {
        // A speed of zero or below counts as 1, so trimming never scales by zero or a negative
        // factor.
        float speed = mMediaObject.getSpeed() <= 0 ? 1 : mMediaObject.getSpeed();
        // The old timeline start is read here, so the timeline range must only be set afterwards.
        // For example, trim start 4 s, old start 10 s, new from 12 s and speed 2 give 4 + 2 × 2 =
        // 8 s. With to - from = 3 s, the trim end is 8 + 6 = 14 s.
        float trimStart = mMediaObject.getTrimStart() + (from - mMediaObject.getTimelineFrom()) * speed;
        float trimEnd = trimStart + (to - from) * speed;
        // The source start is not let below 0.
        mMediaObject.setTimeRange(Math.max(0, trimStart), trimEnd);
        mMediaObject.setTimelineRange(from, to);
    }

    /**
     * After a speed change the overlay keeps its start and lasts as long as its media now plays.
     */
    public void updateSpeed() {
        float from = mMediaObject.getTimelineFrom();
        // For example, media of 10 s at speed 2 then spans from..from + 5 s.
        mMediaObject.setTimelineRange(from, from + mMediaObject.getDurationNoneSpeed() / mMediaObject.getSpeed());
    }

    /**
     * Keeps the overlay inside a video of this length (seconds), starting no earlier than the
     * first ms given.
     */
    public void fixMediaLine(int minStart, float duration) {
        // minStart is in ms and duration in seconds. For example, minStart 2000, a range of 1..12
        // s and duration 10 give 2..10 s.
        float from = Math.max(com.dalrivio.deluxe.multitrack.utils.Utils.ms2s(minStart), mMediaObject.getTimelineFrom());
        float to = Math.min(duration, mMediaObject.getTimelineTo());
        // When clamping would leave an empty or reversed range, the overlay keeps its old range.
        if (to > from) {
            mMediaObject.setTimelineRange(from, to);
        }
    }

    /**
     * An invalid filter list is only printed; the caller is not told.
     */
    public void changeFilterList(ArrayList<VisualFilterConfig> filterList) {
        try {
            mMediaObject.changeFilterList(filterList);
        } catch (com.alvaza.exception.InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * The media times (ms) the overlay's thumbnails are taken at.
     */
    public ArrayList<Integer> getTime() {
        // One entry per THUMB_STEP from the trim start, with the end left out. A trim of 500..3200
        // ms gives 500, 1500, 2500. The list is empty when the trim end is not past its start.
        ArrayList<Integer> times = new ArrayList<>();
        int start = com.dalrivio.deluxe.multitrack.utils.Utils.s2ms(mMediaObject.getTrimStart());
        int end = com.dalrivio.deluxe.multitrack.utils.Utils.s2ms(mMediaObject.getTrimEnd());
        for (int time = start; time < end; time += THUMB_STEP) {
            times.add(time);
        }
        return times;
    }

    /**
     * The media time for the thumbnail shown at this offset (ms) into the overlay.
     */
    public int getThumbTime(int offset) {
        // The offset counts from the trim start, not from the timeline start.
        return com.dalrivio.deluxe.multitrack.utils.Utils.s2ms(mMediaObject.getTrimStart()) + offset;
    }

    /**
     * The cache key of the thumbnail shown at this offset into the overlay.
     */
    public String getKey(int offset) {
        // The key is the path plus the media time, so the same frame of the same file maps to one
        // cache entry whichever overlay shows it.
        return mMediaObject.getMediaPath() + "_" + getThumbTime(offset);
    }

    /**
     * Reads must follow writeToParcel's order exactly. identifier is not written, so it comes back
     * null.
     */
    protected CollageInfo(Parcel in) {
        groupId = in.readInt();
        mDisf = in.readFloat();
        mLevel = in.readInt();
        mId = in.readInt();
        mMediaObject = (MediaObject) in.readValue(getClass().getClassLoader());
        mSubInfo = (SubInfo) in.readValue(getClass().getClassLoader());
        mThumbPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change of order or fields here must be matched in the parcel constructor.
        dest.writeInt(groupId);
        dest.writeFloat(mDisf);
        dest.writeInt(mLevel);
        dest.writeInt(mId);
        dest.writeValue(mMediaObject);
        dest.writeValue(mSubInfo);
        dest.writeString(mThumbPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CollageInfo> CREATOR = new Creator<CollageInfo>() {
        @Override
        public CollageInfo createFromParcel(Parcel in) {
            return new CollageInfo(in);
        }

        @Override
        public CollageInfo[] newArray(int size) {
            return new CollageInfo[size];
        }
    };
}
