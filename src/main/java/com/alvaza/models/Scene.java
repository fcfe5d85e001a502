package com.alvaza.models;

import android.content.Context;
import com.alvaza.models.AEFragmentInfo.FlexibleTimeParam;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.models.internal.AEFragmentTimeline;

import java.util.ArrayList;
import java.util.List;

/**
 * One scene of a video: the media played together (one, or several in a combination), its
 * background (a media or a colour), the transition into the next scene and its AE fragments.
 */
public class Scene implements Parcelable {
    /**
     * Final and handed out as is by getAllMedia, so callers edit this very list.
     */
    private final ArrayList<MediaObject> mMediaList = new ArrayList<>();
    private MediaObject mBackground;
    private int mBackgroundColor = Color.BLACK;
    private Transition mTransition;
    private PermutationMode mPermutationMode = PermutationMode.COMBINATION_MODE;
    private List<AEFragmentTimeline> mAEFragmentList = new ArrayList<>();
    private Object mTag;
    public String identifier;
    /**
     * Transient and created lazily. It is neither parcelled nor copied, so each copy or
     * unparcelled scene gets a fresh one.
     */
    private transient MGroup mInternalObj;

    public Scene() {
    }

    protected Scene(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them; change both together.
        // The AE fragment list is not parcelled, so it starts empty here.
        in.readTypedList(mMediaList, MediaObject.CREATOR);
        mBackground = in.readParcelable(MediaObject.class.getClassLoader());
        mBackgroundColor = in.readInt();
        mTransition = in.readParcelable(Transition.class.getClassLoader());
        identifier = in.readString();
        // The stored ordinal must match PermutationMode's current order; an ordinal out of range
        // throws.
        mPermutationMode = PermutationMode.values()[in.readInt()];
        mTag = in.readValue(Scene.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mMediaList);
        dest.writeParcelable(mBackground, flags);
        dest.writeInt(mBackgroundColor);
        dest.writeParcelable(mTransition, flags);
        dest.writeString(identifier);
        dest.writeInt(mPermutationMode.ordinal());
        // the editor's canvas of the scene (ExtSceneParam); a tag that can't be parcelled stays behind
        dest.writeValue(mTag instanceof Parcelable ? mTag : null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Scene> CREATOR = new Creator<Scene>() {
        @Override
        public Scene createFromParcel(Parcel in) {
            return new Scene(in);
        }

        @Override
        public Scene[] newArray(int size) {
            return new Scene[size];
        }
    };

    /**
     * A null media is ignored; returns this for chaining.
     */
    public Scene addMedia(MediaObject media) {
        if (media != null) {
            mMediaList.add(media);
        }
        return this;
    }

    /** Adds the media at mediaPath and returns it. */
    public MediaObject addMedia(String mediaPath) throws com.alvaza.exception.InvalidArgumentException {
        // If MediaObject's constructor throws, nothing is added to the scene.
        MediaObject media = new MediaObject(mediaPath);
        addMedia(media);
        return media;
    }

    public List<MediaObject> getAllMedia() {
        return mMediaList;
    }

    /** Applies the filter list to every media of the scene. */
    public void changeFilterList(List<VisualFilterConfig> filterList) throws com.alvaza.exception.InvalidArgumentException {
        // If one media throws, the media before it already carry the new filters.
        for (MediaObject media : mMediaList) {
            media.changeFilterList(filterList);
        }
    }

    /** A deep copy: media, background and transition are copied too. */
    public Scene copy() {
        Scene scene = new Scene();
        for (MediaObject media : mMediaList) {
            scene.mMediaList.add(media.copy());
        }
        scene.mBackground = mBackground == null ? null : mBackground.copy();
        scene.mBackgroundColor = mBackgroundColor;
        scene.mTransition = mTransition == null ? null : mTransition.copy();
        scene.mPermutationMode = mPermutationMode;
        // A new list, but it holds the same fragment objects; the tag object is shared too.
        scene.mAEFragmentList = new ArrayList<>(mAEFragmentList);
        scene.mTag = mTag;
        scene.identifier = identifier;
        return scene;
    }

    /** The longest of its media on the timeline, in seconds. */
    public float getDuration() {
        float duration = 0;
        for (MediaObject media : mMediaList) {
            duration = Math.max(duration, media.getDuration());
        }
        return duration;
    }

    /** The scene's length once its media sit on the timeline (their timeline end), in seconds. */
    public float getTimeLineDuation() {
        float duration = 0;
        for (MediaObject media : mMediaList) {
            // The timeline span when one is set (from 2 to 5 gives 3), else the media's own
            // duration. An empty scene gives 0.
            duration = Math.max(duration, media.getTimelineTo() > media.getTimelineFrom() ? media.getTimelineTo() - media.getTimelineFrom() : media.getDuration());
        }
        return duration;
    }

    public MediaObject getBackground() {
        return mBackground;
    }

    public void setBackground(MediaObject background) {
        mBackground = background;
    }

    public void setBackground(int color) {
        // A colour background drops any media background.
        mBackground = null;
        mBackgroundColor = color;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public Transition getTransition() {
        return mTransition;
    }

    public void setTransition(Transition transition) {
        mTransition = transition;
    }

    public PermutationMode getPermutationMode() {
        return mPermutationMode;
    }

    public void setPermutationMode(PermutationMode permutationMode) {
        mPermutationMode = permutationMode;
    }

    public List<AEFragmentTimeline> getAllAEFragmentList() {
        return mAEFragmentList;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public MGroup getInternalObj() {
        if (mInternalObj == null) {
            mInternalObj = new MGroup();
        }
        return mInternalObj;
    }
}
