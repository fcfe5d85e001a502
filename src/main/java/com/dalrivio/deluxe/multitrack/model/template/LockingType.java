package com.dalrivio.deluxe.multitrack.model.template;

/**
 * ReplaceMedia writes this by ordinal into a Parcel, so reordering or inserting constants changes
 * how stored values are read back.
 */
public enum LockingType {
	LockingNone,//无
	LockingImage,//图片
	LockingVideo,//视频
	Locking,//图片和视频都可以
}
