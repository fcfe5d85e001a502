/*
 * Holds one replaceable slot in a template: its media type, its group and position in that group,
 * timing, locking settings, optional scene and background media, the next transition, a cover and
 * up to three kinds of text source. The text getters check the word sources in a fixed order
 * (WordInfo, then WordInfoExt, then WordTemplateInfo), and the first one that is set wins. isSame
 * compares slots by type, group and position, and copy duplicates a slot. writeToParcel and the
 * Parcel constructor must read and write fields in the same order.
 */
package com.dalrivio.deluxe.multitrack.model.template;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.models.MediaObject;
import com.alvaza.models.Transition;
import com.dalrivio.deluxe.multitrack.model.WordInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import com.dalrivio.deluxe.multitrack.model.WordTemplateInfo;

/**
 * 可替换的媒体
 */
public class ReplaceMedia implements Parcelable {
	private String identifier;//原模板配置的ID
	private WordTemplateInfo mWordInfoTemplate;//模板字
	private WordInfoExt mWordInfoExt;//扩展字
	private int timeLineStart;//在模板的起始时间
	private String mCover;//封面图片路径
	private WordInfo mWordInfo;//可替换文字
	private Transition transitionInfo;//下一个转场
	private int backgroundColor;//模糊背景颜色值
	private MediaObject backgroundMedia;//模糊背景媒体
	private MediaObject mediaObject;//场景
	/**
	 * Only the constructors set this field. The Parcel constructor can leave it null when -1 was
	 * written.
	 */
	private final ReplaceType mediaType;//类型

	private int duration;
	private int group;//索引组
	/**
	 * New instances start as LockingNone, but a slot restored from a Parcel gets null if -1 was
	 * written for it.
	 */
	private LockingType lockingType = LockingType.LockingNone;
	private String name;
	/**
	 * This flag is kept apart from lockingType; copy and the Parcel methods carry both values.
	 */
	private boolean locking;
	private int position;//组的当前位置

	public ReplaceMedia(String identifier, ReplaceType type) {
		this.identifier = identifier;
		this.mediaType = type;
	}

	public ReplaceMedia(ReplaceType type) {
		this.mediaType = type;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setLocking(boolean locking) {
		this.locking = locking;
	}

	public boolean isLocking() {
		return locking;
	}

	public void setLockingType(LockingType lockingType) {
		this.lockingType = lockingType;
	}

	public LockingType getLockingType() {
		return lockingType;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public int getGroup() {
		return group;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getDuration() {
		return duration;
	}

	public ReplaceType getMediaType() {
		return mediaType;
	}

	/**
	 * A non-null media object overwrites name with its media path, so any name set earlier through
	 * setName is replaced. Passing null clears the media but keeps the current name.
	 */
	public void setMediaObject(MediaObject mediaObject) {
		this.mediaObject = mediaObject;
		if (null != mediaObject) {
			name = mediaObject.getMediaPath();
		}
	}

	public MediaObject getMediaObject() {
		return mediaObject;
	}

	public void setBackgroundMedia(MediaObject backgroundMedia) {
		this.backgroundMedia = backgroundMedia;
	}

	public MediaObject getBackgroundMedia() {
		return backgroundMedia;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setTransitionInfo(Transition transitionInfo) {
		this.transitionInfo = transitionInfo;
	}

	public Transition getTransitionInfo() {
		return transitionInfo;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setCover(String cover) {
		mCover = cover;
	}

	public String getCover() {
		return mCover;
	}

	public void setWordInfo(WordInfo wordInfo) {
		mWordInfo = wordInfo;
	}

	public void setWordInfoExt(WordInfoExt wordInfo) {
		mWordInfoExt = wordInfo;
	}

	public void setWordInfoTemplate(WordTemplateInfo info) {
		mWordInfoTemplate = info;
	}

	public boolean isWordExt() {
		return mWordInfoExt != null;
	}

	public boolean isWordTemplate() {
		return mWordInfoTemplate != null;
	}

	/**
	 * The first text source that is set wins. For example, if both mWordInfo and mWordInfoExt are
	 * set, the horizontal input text of mWordInfo is returned. Returns null if none is set.
	 */
	public String getText() {
		if (mWordInfo != null) return mWordInfo.getInputTextHor();
		if (mWordInfoExt != null) return mWordInfoExt.getCaption().getText();
		if (mWordInfoTemplate != null) return mWordInfoTemplate.getCaption().getText();
		return null;
	}

	/**
	 * Returns the midpoint of the first text source's start and end; a start of 1000 and an end of
	 * 3000 gives 2000. Returns -1 if no text source is set. In the WordInfo branch the long sum is
	 * narrowed to int before halving, so that sum must fit in an int.
	 */
	public int getSeek() {
		if (mWordInfo != null) {
			long start = mWordInfo.getStart();
			return (int) (mWordInfo.getEnd() + start) / 2;
		}
		if (mWordInfoExt != null) {
			int start = mWordInfoExt.getStart();
			return (mWordInfoExt.getEnd() + start) / 2;
		}
		if (mWordInfoTemplate != null) {
			int start = mWordInfoTemplate.getStart();
			return (mWordInfoTemplate.getEnd() + start) / 2;
		}
		return -1;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setTimeLineStart(int start) {
		this.timeLineStart = start;
	}

	public int getTimeLineStart() {
		return timeLineStart;
	}

	/**
	 * Identity here depends only on media type, position and group. The identifier, media, text
	 * and timing are ignored. A null argument gives false.
	 */
	public boolean isSame(ReplaceMedia replaceMedia) {
		if (replaceMedia == null) return false;
		return replaceMedia.getMediaType() == mediaType
				&& replaceMedia.getPosition() == position
				&& group == replaceMedia.getGroup();
	}

	/**
	 * The media object, background media, transition, WordInfo and WordInfoExt are duplicated
	 * through their own copy methods. The cover string and enum values are shared. Because
	 * setMediaObject runs after setName, a copy that has media ends up with that media's path as
	 * its name.
	 */
	public ReplaceMedia copy() {
		ReplaceMedia replaceMedia = new ReplaceMedia(identifier, mediaType);
		replaceMedia.setDuration(duration);
		replaceMedia.setGroup(group);
		replaceMedia.setLockingType(lockingType);
		replaceMedia.setName(name);
		replaceMedia.setLocking(locking);
		replaceMedia.setPosition(position);
		replaceMedia.setTimeLineStart(timeLineStart);
		if (mediaObject != null) {
			replaceMedia.setMediaObject(mediaObject.copy());
		}
		if (backgroundMedia != null) {
			replaceMedia.setBackgroundMedia(backgroundMedia.copy());
		}
		replaceMedia.setBackgroundColor(backgroundColor);
		if (null != transitionInfo) {
			replaceMedia.setTransitionInfo(transitionInfo.copy());
		}
		replaceMedia.setCover(mCover);
		if (mWordInfo != null) {
			replaceMedia.setWordInfo(mWordInfo.copy());
		}
		if (mWordInfoExt != null) {
			replaceMedia.setWordInfoExt(mWordInfoExt.copy());
		}
		if (mWordInfoTemplate != null) {
			// The template word info is assigned as the same object rather than a duplicate, so
			// changes made to it through either slot are seen by both.
			replaceMedia.setWordInfoTemplate(mWordInfoTemplate);
		}
		return replaceMedia;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.identifier);
		dest.writeParcelable(this.mWordInfoTemplate, flags);
		dest.writeParcelable(this.mWordInfoExt, flags);
		dest.writeInt(this.timeLineStart);
		dest.writeString(this.mCover);
		dest.writeParcelable(this.mWordInfo, flags);
		dest.writeParcelable(this.transitionInfo, flags);
		dest.writeInt(this.backgroundColor);
		dest.writeParcelable(this.backgroundMedia, flags);
		dest.writeParcelable(this.mediaObject, flags);
		dest.writeInt(this.position);
		// Enums are written as their ordinal, or -1 for null. Reordering the constants of
		// ReplaceType or LockingType changes which constant a written ordinal maps back to.
		dest.writeInt(this.mediaType == null ? -1 : this.mediaType.ordinal());
		dest.writeInt(this.duration);
		dest.writeInt(this.group);
		dest.writeInt(this.lockingType == null ? -1 : this.lockingType.ordinal());
		dest.writeString(this.name);
		dest.writeByte(this.locking ? (byte) 1 : (byte) 0);
	}

	/**
	 * Reads must match writeToParcel's order and types exactly, or every later field is misread.
	 * Each nested Parcelable is read with its own class's loader.
	 */
	public ReplaceMedia(Parcel in) {
		this.identifier = in.readString();
		this.mWordInfoTemplate = in.readParcelable(WordTemplateInfo.class.getClassLoader());
		this.mWordInfoExt = in.readParcelable(WordInfoExt.class.getClassLoader());
		this.timeLineStart = in.readInt();
		this.mCover = in.readString();
		this.mWordInfo = in.readParcelable(WordInfo.class.getClassLoader());
		this.transitionInfo = in.readParcelable(Transition.class.getClassLoader());
		this.backgroundColor = in.readInt();
		this.backgroundMedia = in.readParcelable(MediaObject.class.getClassLoader());
		this.mediaObject = in.readParcelable(MediaObject.class.getClassLoader());
		this.position = in.readInt();
		int tmpMediaType = in.readInt();
		// -1 becomes null, so a restored slot can have no media type even though both public
		// constructors take one.
		this.mediaType = tmpMediaType == -1 ? null : ReplaceType.values()[tmpMediaType];
		this.duration = in.readInt();
		this.group = in.readInt();
		int tmpLockingType = in.readInt();
		this.lockingType = tmpLockingType == -1 ? null : LockingType.values()[tmpLockingType];
		this.name = in.readString();
		// Any nonzero byte restores true, which matches the 1 or 0 written by writeToParcel.
		this.locking = in.readByte() != 0;
	}

	/**
	 * The Android Parcelable mechanism uses this factory to rebuild instances and arrays from a
	 * Parcel.
	 */
	public static final Creator<ReplaceMedia> CREATOR = new Creator<ReplaceMedia>() {
		@Override
		public ReplaceMedia createFromParcel(Parcel source) {
			return new ReplaceMedia(source);
		}

		@Override
		public ReplaceMedia[] newArray(int size) {
			return new ReplaceMedia[size];
		}
	};
}
