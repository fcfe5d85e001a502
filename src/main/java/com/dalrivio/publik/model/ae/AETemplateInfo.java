package com.dalrivio.publik.model.ae;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.Music;

import java.util.List;

/**
 * An AE (animated) template: where it comes from, its cover and preview, the media it needs and,
 * once downloaded, where it was unpacked.
 */
public class AETemplateInfo implements Parcelable {
    private String ufid;
    private String name;
    private String url;
    private String iconPath;
    private String coverUrl;
    private String videoUrl;
    private String updatetime;
    private String groupId;
    private String dataPath;
    private float coverAsp;
    private int coverWidth;
    private int coverHeight;
    private int picNum;
    private int textNum;
    private int videoNum;
    private int clips;
    private float duration;
    private boolean vip;
    private boolean downLoading;
    /**
     * Defaults to true, also for a template built with the empty constructor. Unlike music and
     * processInfoList, it is carried in the parcel.
     */
    private boolean enableRepeat = true;
    private boolean startItem;
    private Music music;
    private List<PreProcessInfo> processInfoList;

    public AETemplateInfo() {
    }

    public String getUfid() {
        return ufid;
    }

    public void setUfid(String ufid) {
        this.ufid = ufid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    /** The preview video's cover (its url). */
    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * The downloaded package; a template without one is not downloaded yet.
     */
    public void setZipFile(String zipFile) {
        // The value becomes what getDataPath returns. There is no separate zip field.
        this.dataPath = zipFile;
    }

    public String getDataPath() {
        return dataPath;
    }

    /**
     * asp is stored as given, not computed from width and height, so nothing keeps the three
     * consistent.
     */
    public void setCoverAsp(float asp, int width, int height) {
        coverAsp = asp;
        coverWidth = width;
        coverHeight = height;
    }


    public int getCoverWidth() {
        return coverWidth;
    }

    public int getCoverHeight() {
        return coverHeight;
    }

    public void setMediaNum(int picNum, int textNum, int videoNum) {
        this.picNum = picNum;
        this.textNum = textNum;
        this.videoNum = videoNum;
    }

    public int getPicNum() {
        return picNum;
    }


    public int getVideoNum() {
        return videoNum;
    }

    public int getClips() {
        return clips;
    }

    public void setClips(int clips) {
        this.clips = clips;
    }

    /** Seconds. */
    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public int getDurationMs() {
        // Rounds to the nearest millisecond: 2.5 s gives 2500, and 1.0004 s gives 1000. Math.round
        // on a float yields an int.
        return Math.round(duration * 1000);
    }

    public boolean isVip() {
        return vip;
    }

    public void setIsVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isDownLoading() {
        return downLoading;
    }

    public void setDownLoading(boolean downLoading) {
        this.downLoading = downLoading;
    }


    public void setEnableRepeat(boolean enableRepeat) {
        this.enableRepeat = enableRepeat;
    }

    /**
     * A template travels whole in a parcel (a dialog's arguments).
     */
    protected AETemplateInfo(Parcel in) {
        ufid = in.readString();
        name = in.readString();
        url = in.readString();
        iconPath = in.readString();
        coverUrl = in.readString();
        videoUrl = in.readString();
        updatetime = in.readString();
        groupId = in.readString();
        dataPath = in.readString();
        coverAsp = in.readFloat();
        coverWidth = in.readInt();
        coverHeight = in.readInt();
        picNum = in.readInt();
        textNum = in.readInt();
        videoNum = in.readInt();
        clips = in.readInt();
        duration = in.readFloat();
        vip = in.readByte() != 0;
        downLoading = in.readByte() != 0;
        enableRepeat = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ufid);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(iconPath);
        dest.writeString(coverUrl);
        dest.writeString(videoUrl);
        dest.writeString(updatetime);
        dest.writeString(groupId);
        dest.writeString(dataPath);
        dest.writeFloat(coverAsp);
        dest.writeInt(coverWidth);
        dest.writeInt(coverHeight);
        dest.writeInt(picNum);
        dest.writeInt(textNum);
        dest.writeInt(videoNum);
        dest.writeInt(clips);
        dest.writeFloat(duration);
        dest.writeByte((byte) (vip ? 1 : 0));
        dest.writeByte((byte) (downLoading ? 1 : 0));
        dest.writeByte((byte) (enableRepeat ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AETemplateInfo> CREATOR = new Creator<AETemplateInfo>() {
        @Override
        public AETemplateInfo createFromParcel(Parcel in) {
            return new AETemplateInfo(in);
        }

        @Override
        public AETemplateInfo[] newArray(int size) {
            return new AETemplateInfo[size];
        }
    };

    /** Marks the item that opens its group's list (the default one put first). */
    public void setStartItem(boolean startItem) {
        this.startItem = startItem;
    }

    /** The template's own music, read from its package; null when it has none. */
    public Music getMusic() {
        return music;
    }

    public void setMusic(Music music) {
        this.music = music;
    }

    /** The image pre-processing steps the template asks for, in order; null when none. */
    public List<PreProcessInfo> getProcessInfoList() {
        return processInfoList;
    }

    public void setProcessInfoList(List<PreProcessInfo> processInfoList) {
        this.processInfoList = processInfoList;
    }
}
