/*
 * Holds the display data for one template. It is filled either field by field through setters or
 * in bulk from a TemplateBase via setBaseInfo, and it is passed between Android components as a
 * Parcelable. Cover and video values may be remote URLs or paths relative to localPath, and their
 * getters resolve the relative ones against localPath at read time. isExists finds the downloaded
 * template folder by looking for config.json and may rewrite localPath, so calling it before
 * getCover or getVideo changes what those return. Parcel writing and reading share one fixed field
 * order.
 */
package com.dalrivio.deluxe.multitrack.model.template;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.deluxe.multitrack.model.template.bean.TemplateBase;
import com.dalrivio.deluxe.multitrack.utils.DateTimeUtils;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;

import java.io.File;
import java.util.Locale;

/**
 * 模板信息
 */
public class TemplateShowInfo implements Parcelable {
    /**
     * Value passed to DateTimeUtils.stringForTime2 by getCreateTime. A value of 0 or below counts
     * as unset and makes getCreateTime return null.
     */
    private long createTime;
    /**
     * 本地文件id,远程下载id
     */
    private String id;
    private String name;
    private String description;
    /**
     * 模板压缩包id
     */
    private String file;
    /**
     * 媒体:
     * 封面，视频 (网络地址或相对本地路径)
     */
    private String cover;
    private String video;
    /**
     * 本地下载路径
     */
    private String localPath;

    /**
     * Besides their plain getters, these are read only by getAsp, which falls back to 1.0 when
     * either one is zero or negative.
     */
    private float width;
    private float height;
    //<需要的文本，图片，视频数
    private int textNeed;
    private int pictureNeed;
    private int videoNeed;
    private boolean isLocal;
    private float duration;

    public TemplateShowInfo() {
    }

    /**
     * Width divided by height, so 1080 by 1920 gives 0.5625. If either side is 0 or negative the
     * result is 1.0, so callers never get a division by zero or a negative ratio.
     */
    public float getAsp() {
        if (width <= 0 || height <= 0)
            return 1.0f;
        return width / height;
    }

    /**
     * A null or empty cover is returned unchanged, and any value containing "http" in any letter
     * case is returned as a URL. Anything else is joined onto localPath, so the result depends on
     * what localPath holds at call time.
     */
    public String getCover() {
        if (TextUtils.isEmpty(cover)) {
            return cover;
        } else if (cover.toLowerCase().contains("http")) {
            return cover;
        } else {
            return PathUtils.getFilePath(localPath, cover);
        }
    }

    public String getCreateTime() {
        if (createTime > 0)
            return DateTimeUtils.stringForTime2(createTime);
        return null;
    }

    public String getDescription() {
        return description;
    }

    public float getDuration() {
        return duration;
    }

    public String getFile() {
        return file;
    }

    public float getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    /**
     * Builds a summary such as "Duration:12.3s Media:4 Text:2" for a duration of 12.34 with 2
     * texts, 3 pictures and 1 video. Pictures and videos merge into one Media count only when all
     * three needs are positive; otherwise each positive count gets its own label. With no positive
     * duration the string starts with a space, and with nothing positive it is empty.
     */
    public String getInfo() {
        StringBuilder d = new StringBuilder();
        if (duration > 0) {
            d.append("Duration:");
            // Locale.CHINA fixes the decimal separator to a dot, so 12.34 formats as 12.3 whatever
            // the device locale is.
            d.append(String.format(Locale.CHINA, "%.1f", duration));
            d.append("s");
        }
        if (textNeed > 0 && pictureNeed > 0 && videoNeed > 0) {
            d.append(" Media:");
            d.append(pictureNeed + videoNeed);
        } else {
            if (pictureNeed > 0) {
                d.append(" Picture:");
                d.append(pictureNeed);
            }
            if (videoNeed > 0) {
                d.append(" Video:");
                d.append(videoNeed);
            }
        }
        if (textNeed > 0) {
            d.append(" Text:");
            d.append(textNeed);
        }
        return d.toString();
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getName() {
        return name;
    }

    public int getPictureNeed() {
        return pictureNeed;
    }

    public int getTextNeed() {
        return textNeed;
    }

    /**
     * Uses the same one-decimal duration formatting as getInfo, but with its own label and no
     * leading space. It is empty when duration is 0 or below.
     */
    public String getTime() {
        StringBuilder d = new StringBuilder();
        if (duration > 0) {
            d.append("时长:  ");
            d.append(String.format(Locale.CHINA, "%.1f", duration));
            d.append("s");
        }
        return d.toString();
    }

    /**
     * Resolved the same way as getCover: empty values pass through, values containing http are
     * returned as they are, and others are joined onto localPath.
     */
    public String getVideo() {
        if (TextUtils.isEmpty(video)) {
            return video;
        } else if (video.toLowerCase().contains("http")) {
            return video;
        } else {
            return PathUtils.getFilePath(localPath, video);
        }
    }

    public float getWidth() {
        return width;
    }

    /**
     * 是否已下载
     *
     * @return true 已下载
     */
    public boolean isExists() {
        // An empty localPath is first filled with the download directory derived from file, so
        // this check also changes localPath for later calls.
        if (TextUtils.isEmpty(localPath)) {
            localPath = PathUtils.getDownTemplate(file);
        }
        File local = new File(localPath);
        File file = new File(local, "config.json");
        // The template counts as downloaded when config.json sits directly in localPath; otherwise
        // the subdirectories of localPath are examined.
        boolean isExist = FileUtils.isExist(file);
        if (!isExist) {
            File[] files = local.listFiles();
            // listFiles returns null when localPath is not a readable directory, and that case
            // ends in false.
            if (files != null && files.length > 0) {
                for (File file1 : files) {
                    if (file1.isDirectory()) {
                        File con = new File(file1, "config.json");
                        if (FileUtils.isExist(con)) {
                            // Points localPath at the nested folder, so getCover and getVideo then
                            // resolve relative media paths inside it.
                            localPath = PathUtils.getFilePath(file1);
                            return true;
                        }
                        return false;
                    }
                }
            }
        } else {
            return true;
        }
        return false;
    }

    public boolean isLocal() {
        return isLocal;
    }

    /**
     * Copies the descriptive fields, the three need counts and createTime from base, and stores
     * localPath. id, file, width, height, duration and isLocal keep their values, and a null base
     * changes nothing, not even localPath.
     */
    public void setBaseInfo(String localPath, TemplateBase base) {
        if (base != null) {
            this.localPath = localPath;
            this.name = base.mName;
            this.description = base.mDescription;
            this.cover = base.mCover;
            this.video = base.mVideo;
            this.pictureNeed = base.mPictureNeed;
            this.videoNeed = base.mVideoNeed;
            this.textNeed = base.mTextNeed;
            this.createTime = base.mCreateTime;
        }
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPictureNeed(int pictureNeed) {
        this.pictureNeed = pictureNeed;
    }

    public void setTextNeed(int textNeed) {
        this.textNeed = textNeed;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setVideoNeed(int videoNeed) {
        this.videoNeed = videoNeed;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly, because Parcel data
        // carries no field names. A new field has to go at the same position in both.
        dest.writeLong(this.createTime);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.file);
        dest.writeString(this.cover);
        dest.writeString(this.video);
        dest.writeString(this.localPath);
        dest.writeFloat(this.width);
        dest.writeFloat(this.height);
        dest.writeInt(this.textNeed);
        dest.writeInt(this.pictureNeed);
        dest.writeInt(this.videoNeed);
        // The boolean travels as one byte; the constructor reads any non-zero byte back as true.
        dest.writeByte(this.isLocal ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.duration);
    }

    public TemplateShowInfo(Parcel in) {
        this.createTime = in.readLong();
        this.id = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.file = in.readString();
        this.cover = in.readString();
        this.video = in.readString();
        this.localPath = in.readString();
        this.width = in.readFloat();
        this.height = in.readFloat();
        this.textNeed = in.readInt();
        this.pictureNeed = in.readInt();
        this.videoNeed = in.readInt();
        this.isLocal = in.readByte() != 0;
        this.duration = in.readFloat();
    }

    /**
     * Lets Android rebuild instances from a Parcel through the Parcel constructor and create typed
     * arrays of them.
     */
    public static final Creator<TemplateShowInfo> CREATOR = new Creator<TemplateShowInfo>() {
        @Override
        public TemplateShowInfo createFromParcel(Parcel source) {
            return new TemplateShowInfo(source);
        }

        @Override
        public TemplateShowInfo[] newArray(int size) {
            return new TemplateShowInfo[size];
        }
    };
}
