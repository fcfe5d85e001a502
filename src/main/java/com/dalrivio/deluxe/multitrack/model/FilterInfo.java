/*
 * Represents one filter placed on a timeline, backed either by a single lookup filter config or by
 * a media parameter object that expands into several filter configs. Start and end times are kept
 * as ints, and offset shifts both together. getEffectInfo and getToning turn the backing source
 * into lists, and the lookup config takes precedence when both sources are present. Parcelling
 * writes a tag and version number before the fields, so the reading constructor accepts both
 * tagged parcels and an untagged layout.
 */
package com.dalrivio.deluxe.multitrack.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.alvaza.models.EffectInfo;
import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.deluxe.multitrack.utils.IMediaParamImp;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 滤镜
 **/
@Keep
public class FilterInfo implements Parcelable {
    public static final Parcelable.Creator<FilterInfo> CREATOR = new Parcelable.Creator<FilterInfo>() {
        @Override
        public FilterInfo createFromParcel(Parcel source) {
            return new FilterInfo(source);
        }

        @Override
        public FilterInfo[] newArray(int size) {
            return new FilterInfo[size];
        }
    };
    private int mId;
    private IMediaParamImp mMediaParamImp;
    private String mName;

    // Lookup
    private VisualFilterConfig mLookupConfig;
    private int mLookupIndex = -1;
    private String mLookupID;
    private int mLevel = -1;
    private String mCategory;
    private String mResourceId;

    /**
     * Ids come from Utils.getId here but from Utils.getRandomId in the media-param constructor.
     * With a null config the times stay 0 until setLineTime is called.
     */
    public FilterInfo(VisualFilterConfig info, int index, String filterId) {
        mId = Utils.getId();
        this.mLookupConfig = info;
        mLookupIndex = index;
        this.mLookupID = filterId;
        if (mLookupConfig != null) {
            mStartTime = Utils.s2ms(mLookupConfig.getStartTime());
            mEndTime = Utils.s2ms(mLookupConfig.getEndTime());
        }
    }

    public FilterInfo(IMediaParamImp mediaParam, int start, int end) {
        mId = Utils.getRandomId();
        this.mMediaParamImp = mediaParam;
        this.mStartTime = start;
        this.mEndTime = end;
    }

    public FilterInfo copy() {
        // Built through the lookup constructor, so the copy gets a fresh id from Utils.getId
        // rather than this instance's id. The lookup config itself is shared, not duplicated.
        FilterInfo copy = new FilterInfo(this.mLookupConfig, this.mLookupIndex, this.mLookupID);
        copy.setNetworkId(mCategory, mResourceId);
        if (mMediaParamImp != null) {
            copy.setMediaParamImp(mMediaParamImp.copy());
        }
        // Applied after construction so this instance's current times replace the ones the
        // constructor derived from the config; they can differ after offset or setLineTime.
        copy.setLineTime(mStartTime, mEndTime);
        copy.setLevel(mLevel);
        copy.setName(mName);
        return copy;
    }

    public String getCategory() {
        return mCategory;
    }

    public ArrayList<EffectInfo> getEffectInfo() {
        ArrayList<EffectInfo> result = new ArrayList<>();
        // The lookup branch yields exactly one entry, and the media-param branch yields one entry
        // per filter returned by Utils.getFilterList. With neither source the list is empty.
        if (null != mLookupConfig) {
            EffectInfo info = new EffectInfo();
            info.setFilterConfig(mLookupConfig).setTimelineRange(Utils.ms2s(mStartTime), Utils.ms2s(mEndTime));
            info.setApplyRange(0);
            result.add(info);
        } else if (null != mMediaParamImp) {
            List<VisualFilterConfig> filterConfigs = Utils.getFilterList(mMediaParamImp);
            VisualFilterConfig info;
            for (int index = 0; index < filterConfigs.size(); index++) {
                info = filterConfigs.get(index);
                EffectInfo filterInfo = new EffectInfo();
                filterInfo.setFilterConfig(info)
                        .setTimelineRange(Utils.ms2s(mStartTime), Utils.ms2s(mEndTime));
                filterInfo.setApplyRange(0);
                result.add(filterInfo);
            }
        }
        return result;
    }

    public int getEndTime() {
        return mEndTime;
    }

    /**
     * The = 0 initializer runs before any constructor body, so constructor assignments to this
     * field are kept even though the field is declared below them.
     */
    private int mEndTime = 0;

    public int getId() {
        return mId;
    }

    public int getLevel() {
        return mLevel;
    }

    public VisualFilterConfig getLookupConfig() {
        return mLookupConfig;
    }

    public String getLookupID() {
        return mLookupID;
    }

    public int getLookupIndex() {
        return mLookupIndex;
    }

    public IMediaParamImp getMediaParamImp() {
        return mMediaParamImp;
    }

    public String getName() {
        return mName;
    }

    public String getResourceId() {
        return mResourceId;
    }

    private int mStartTime = 0;

    public int getStartTime() {
        return mStartTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 获取特效信息
     */
    public ArrayList<VisualFilterConfig> getToning() {
        // Returns null, not an empty list, when there is no media parameter object; otherwise it
        // returns a new list that may be empty.
        if (null != mMediaParamImp) {
            ArrayList<VisualFilterConfig> result = new ArrayList<>();
            List<VisualFilterConfig> info = Utils.getFilterList(mMediaParamImp);
            if (info.size() > 0) {
                result.addAll(info);
            }
            return result;
        }
        return null;
    }

    public void offset(int offset) {
        // Example: start 1000 and end 3000 with offset 500 become 1500 and 3500. A negative offset
        // moves the span earlier, and nothing stops the times going below zero.
        mStartTime += offset;
        mEndTime += offset;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setLevel(int level) {
        this.mLevel = level;
    }

    public void setLineTime(int start, int end) {
        this.mStartTime = start;
        this.mEndTime = end;
    }

    public void setLookupConfig(VisualFilterConfig lookupConfig) {
        this.mLookupConfig = lookupConfig;
    }

    public void setLookupID(String lookupID) {
        this.mLookupID = lookupID;
    }

    public void setLookupIndex(int lookupIndex) {
        this.mLookupIndex = lookupIndex;
    }

    public void setMediaParamImp(IMediaParamImp mediaParamImp) {
        this.mMediaParamImp = mediaParamImp;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setNetworkId(String category, String resourceId) {
        this.mCategory = category;
        this.mResourceId = resourceId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Tag and version come first, and the reader uses them to decide which optional fields
        // follow. The write order here must therefore match the read order field by field.
        dest.writeString(VER_TAG);
        dest.writeInt(VER);
        dest.writeString(mName);
        dest.writeString(mCategory);
        dest.writeString(mResourceId);
        dest.writeParcelable(mLookupConfig, flags);
        dest.writeInt(mLookupIndex);
        dest.writeString(mLookupID);
        dest.writeInt(mLevel);
        dest.writeInt(mId);
        dest.writeParcelable(mMediaParamImp, flags);
        dest.writeInt(mStartTime);
        dest.writeInt(mEndTime);
    }

    public FilterInfo(Parcel source) {
        // The position is saved so the reader can rewind when the first string is not the tag,
        // then parse the untagged layout, which starts at the lookup config.
        final int pos = source.dataPosition();
        final String tag = source.readString();
        if (VER_TAG.equals(tag)) {
            final int version = source.readInt();
            // The name is read only for version 2 or above, and category and resource id only for
            // version 1 or above.
            if (version >= 2) {
                mName = source.readString();
            }
            if (version >= 1) {
                mCategory = source.readString();
                mResourceId = source.readString();
            }
        } else {
            source.setDataPosition(pos);
        }
        mLookupConfig = source.readParcelable(VisualFilterConfig.class.getClassLoader());
        mLookupIndex = source.readInt();
        mLookupID = source.readString();
        mLevel = source.readInt();
        mId = source.readInt();
        mMediaParamImp = source.readParcelable(IMediaParamImp.class.getClassLoader());
        mStartTime = source.readInt();
        mEndTime = source.readInt();
    }

    private static final int VER = 2;
    /**
     * Finding this string first marks a tagged parcel; VER above is the layout version written
     * after it.
     */
    private static final String VER_TAG = "210517_FilterInfo";
}
