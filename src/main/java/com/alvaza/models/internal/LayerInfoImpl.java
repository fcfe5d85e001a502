/*
 * Describes one layer of an AEFragmentInfo as a list of timelines, each stored as start and end
 * fractions clamped to 0..1 of its own length. The layer's start and end come from scaling the
 * smallest start fraction and the largest end fraction by the layer duration. Layers order
 * themselves by the start time of their earliest timeline, and hasOverlap checks whether any two
 * timelines intersect. duplicate and copy make a new layer with its own list but the same timeline
 * objects, plus a media object made by that object's copy method.
 */
package com.alvaza.models.internal;

import android.graphics.RectF;

import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.MediaObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LayerInfoImpl implements AEFragmentInfo.LayerInfo, Comparable {
    /**
     * Orders by absolute start time (fraction times the line's own length); only sortedTimeLines
     * uses it.
     */
    private static final Comparator<AEFragmentInfo.TimeLine> startTimeComparator = new Comparator<AEFragmentInfo.TimeLine>() {
        @Override
        public int compare(AEFragmentInfo.TimeLine o1, AEFragmentInfo.TimeLine o2) {
            return Float.compare(o1.getStartTime(), o2.getStartTime());
        }
    };

    private AEFragmentInfo.LayerType mLayerType = AEFragmentInfo.LayerType.UNKNOWN;
    private List<AEFragmentInfo.TimeLine> mTimeLines;
    private String name, refId;
    private float mDuration, mAspectRatio = 1;
    private String path;
    private MediaObject mediaObject;
    private AEFragmentInfo.LayerCallBack callBack;


    public LayerInfoImpl(String name, String refId, float duration) {
        this.name = name;
        this.refId = refId;
        mDuration = duration;
        mTimeLines = new ArrayList<>();
    }

    /**
     * Compares every pair, so cost grows with the square of the count. Overlap is strict: [0,2]
     * and [2,4] only touch and do not count. A pair whose starts and ends are equal within 0.0001
     * is skipped as the same line, so two identical timelines are not reported as overlapping.
     */
    public boolean hasOverlap() {
        boolean overlap = false;
        for (AEFragmentInfo.TimeLine line : mTimeLines) {
            for (AEFragmentInfo.TimeLine other : mTimeLines) {
                if (other.equals(line)) {
                    continue;
                }
                if (line.getStartTime() < other.getEndTime() && line.getEndTime() > other.getStartTime()) {
                    overlap = true;
                    break;
                }

            }
            if (overlap) {
                return overlap;
            }
        }
        return overlap;
    }

    /**
     * Returns 0 when the earliest starts are equal and also when either layer has no timelines, so
     * an empty layer ties with every other layer.
     */
    public int compareByStart(LayerInfoImpl anotherVal) {
        AEFragmentInfo.TimeLine earliest = findEarliestTimeLine();
        AEFragmentInfo.TimeLine otherEarliest = anotherVal.findEarliestTimeLine();
        if (earliest != null && otherEarliest != null) {
            if (earliest.getStartTime() < otherEarliest.getStartTime()) {
                return -1;
            } else if (earliest.getStartTime() == otherEarliest.getStartTime()) {
                return 0;
            } else {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Sorts a copy, leaving the insertion order in mTimeLines untouched. Collections.sort is
     * stable, so lines with equal starts keep their relative order.
     */
    public List<AEFragmentInfo.TimeLine> sortedTimeLines() {
        List<AEFragmentInfo.TimeLine> linesCopy = new ArrayList<>(mTimeLines);
        Collections.sort(linesCopy, startTimeComparator);
        return linesCopy;
    }

    /**
     * Throws ClassCastException for anything that is not a LayerInfoImpl.
     */
    @Override
    public int compareTo(Object o) {
        return compareByStart((LayerInfoImpl) o);
    }


    @Override
    public AEFragmentInfo.LayerInfo copy() {
        return duplicate();
    }

    public AEFragmentInfo.LayerCallBack getCallBack() {
        return callBack;
    }

    @Override
    public float getAspectRatio() {
        return mAspectRatio;
    }

    /**
     * With no timelines maxEndRatio is 0, so the end is 0. Example: end fractions 0.5 and 0.9 with
     * duration 10 give 9.
     */
    @Override
    public float getEndTime() {
        return maxEndRatio() * mDuration;
    }

    @Override
    public AEFragmentInfo.LayerType getLayerType() {
        return mLayerType;
    }

    @Override
    public MediaObject getMediaObject() {
        return mediaObject;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getRefId() {
        return refId;
    }

    /**
     * Uses the smallest start fraction, not the earliest timeline's absolute time. With no
     * timelines minStartRatio is 1, so the start equals the duration and lies after the end of 0.
     * Example: start fractions 0.2 and 0.4 with duration 10 give 2.
     */
    @Override
    public float getStartTime() {
        return minStartRatio() * mDuration;
    }

    /**
     * Returns the live list, so changes made by a caller change this layer.
     */
    @Override
    public List<AEFragmentInfo.TimeLine> getTimeLine() {
        return mTimeLines;
    }

    /**
     * Picks the smallest absolute start and breaks ties with the smaller end: of (1,5) and (1,3)
     * it returns (1,3). Returns null when there are no timelines.
     */
    public AEFragmentInfo.TimeLine findEarliestTimeLine() {
        AEFragmentInfo.TimeLine earliestLine = null;
        if (mTimeLines != null && mTimeLines.size() > 0) {
            earliestLine = mTimeLines.get(0);
            for (int i = 1, n = mTimeLines.size(); i < n; i++) {
                AEFragmentInfo.TimeLine currentLine = mTimeLines.get(i);
                if (currentLine.getStartTime() < earliestLine.getStartTime()
                        || (currentLine.getStartTime() == earliestLine.getStartTime() && currentLine.getEndTime() < earliestLine.getEndTime())) {
                    earliestLine = currentLine;
                }
            }
        }
        return earliestLine;
    }

    public LayerInfoImpl duplicate() {
        return new LayerInfoImpl(this);
    }

    @Override
    public void setCallBack(AEFragmentInfo.LayerCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public AEFragmentInfo.LayerInfo setLayerType(AEFragmentInfo.LayerType type) {
        mLayerType = type;
        return this;
    }

    @Override
    public void setMediaObject(MediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Every timeline must be a TimeLineImpl, otherwise the cast throws ClassCastException;
     * minStartRatio has the same requirement.
     */
    public float maxEndRatio() {
        float result = 0;
        for (AEFragmentInfo.TimeLine line : getTimeLine()) {
            if (((LayerInfoImpl.TimeLineImpl) line).getEndFraction() > result) {
                result = ((LayerInfoImpl.TimeLineImpl) line).getEndFraction();
            }
        }
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("LayerInfoImpl{");
        sb.append("name='").append(name).append('\'');
        sb.append(", refId='").append(refId).append('\'');
        sb.append(", mDuration=").append(mDuration);
        sb.append(", mLayerType=").append(mLayerType);
        sb.append(", mAspectRatio=").append(mAspectRatio);
        sb.append(" ,line=").append(getStartTime()).append(" <>").append(getEndTime());
        sb.append('}');
        return sb.toString();
    }

    /**
     * Starts from 1, the top of the clamped range, so each timeline can only lower the result or
     * leave it at 1.
     */
    public float minStartRatio() {
        float result = 1;
        for (AEFragmentInfo.TimeLine line : getTimeLine()) {
            if (((LayerInfoImpl.TimeLineImpl) line).getStartFraction() < result) {
                result = ((LayerInfoImpl.TimeLineImpl) line).getStartFraction();
            }
        }
        return result;
    }

    /**
     * The callback is not carried over and stays null in the duplicate.
     */
    private LayerInfoImpl(LayerInfoImpl object) {
        this.name = object.name;
        this.refId = object.refId;
        this.mDuration = object.mDuration;
        this.mLayerType = object.mLayerType;
        this.path = object.path;
        if (object.mediaObject != null) {
            this.mediaObject = object.mediaObject.copy();
        }
        this.mTimeLines = new ArrayList<>();
        if (object.mTimeLines != null) {
            this.mTimeLines.addAll(object.mTimeLines);
        }
        this.mAspectRatio = object.mAspectRatio;


    }

    /**
     * Width over height: a 1920x1080 rect gives about 1.78. A zero-height rect gives Infinity or
     * NaN from float division, and null resets the ratio to 1.
     */
    public void setAspectRatio(RectF rect) {
        if (rect != null) {
            mAspectRatio = rect.width() / rect.height();
        } else {
            mAspectRatio = 1;
        }

    }

    public void addTimeLine(AEFragmentInfo.TimeLine line) {
        mTimeLines.add(line);
    }

    public static class TimeLineImpl implements AEFragmentInfo.TimeLine {
        private float startFraction;
        private float endFraction;
        private float duration;


        /**
         * Fractions are clamped into 0..1, so -0.2 becomes 0 and 1.3 becomes 1. The length is kept
         * as given and scales both fractions when times are read.
         */
        public TimeLineImpl(float start, float end, float length) {
            startFraction = Math.min(1, Math.max(0, start));
            endFraction = Math.min(1, Math.max(0, end));
            duration = length;
        }

        public float getStartFraction() {
            return startFraction;
        }


        /**
         * Matches any TimeLine, not only a TimeLineImpl, by absolute start and end within
         * nearlyEqual's tolerance. Lines with different fractions and lengths but the same times
         * are therefore equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof AEFragmentInfo.TimeLine) {
                AEFragmentInfo.TimeLine item = (AEFragmentInfo.TimeLine) obj;
                return nearlyEqual(this.getStartTime(), item.getStartTime()) && nearlyEqual(this.getEndTime(), item.getEndTime());
            }
            return super.equals(obj);
        }

        @Override
        public float getEndTime() {
            return endFraction * duration;
        }

        @Override
        public float getStartTime() {
            return startFraction * duration;
        }

        public float getEndFraction() {
            return endFraction;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("Timeline{");
            sb.append("start:").append(startFraction);
            sb.append("end:").append(endFraction);
            sb.append('}');
            return sb.toString();
        }

        /**
         * Values strictly less than 0.0001 apart count as equal.
         */
        public boolean nearlyEqual(float a, float b) {
            return Math.abs(a - b) < 0.0001;
        }
    }
}
