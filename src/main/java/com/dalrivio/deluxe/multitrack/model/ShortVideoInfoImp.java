package com.dalrivio.deluxe.multitrack.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvaza.Music;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionLiteObject;
import com.dalrivio.deluxe.multitrack.api.IShortVideoInfo;
import com.dalrivio.deluxe.multitrack.database.DraftData;
import com.dalrivio.deluxe.multitrack.manager.ExportConfiguration;
import com.dalrivio.deluxe.multitrack.manager.UIConfiguration;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * A saved draft: everything on the editor's timeline (scenes, texts, music, stickers, effects,
 * overlays …), its settings and cover, and the draft's own data (name, times, folder, backup
 * state). Stored by DraftData as a parcel; a list of drafts holds them unrestored and
 * restoreData loads the full content.
 */
public class ShortVideoInfoImp implements IShortVideoInfo, Parcelable {

    /**
     * -1 means not yet stored. restoreData skips the database for such a draft.
     */
    private int mId = -1;
    private String mName;
    private String mCover;
    private long mCreateTime;
    private long mUpdateTime;
    private float mDuration;
    private String mBasePath;
    private long mDraftSize;
    private boolean mUpgrade;
    private String mUBid;
    private String mBackupFile;
    private boolean mBackup;
    private boolean mUpload;
    private boolean mBackupDownload;
    private boolean mBackupRecover;
    private boolean mAfreshApply;
    private boolean mTemplate;
    /**
     * Not parceled: every instance, including one read from a parcel, starts restored until
     * setRestored(false) is called.
     */
    private boolean mRestored = true;

    private ArrayList<Scene> mSceneList = new ArrayList<>();
    private int mPreviewWidth;
    private int mPreviewHeight;
    private ArrayList<WordInfo> mWordInfoList = new ArrayList<>();
    private WordInfo mTemplateWordInfo;
    private ArrayList<WordInfoExt> mWordNewList = new ArrayList<>();
    private ArrayList<WordTemplateInfo> mWordTemplateList = new ArrayList<>();
    private ArrayList<SoundInfo> mAudioInfoList = new ArrayList<>();
    private ArrayList<SoundInfo> mSoundInfos = new ArrayList<>();
    private ArrayList<SoundInfo> mFictitiousCvInfos = new ArrayList<>();
    private ArrayList<SoundInfo> mMusicInfos = new ArrayList<>();
    private ArrayList<StickerInfo> mStickerList = new ArrayList<>();
    private ArrayList<MOInfo> mMOInfos = new ArrayList<>();
    private ArrayList<EffectInfo> mEffectInfos = new ArrayList<>();
    private ArrayList<FilterInfo> mFilterInfos = new ArrayList<>();
    private ArrayList<CollageInfo> mCollageInfos = new ArrayList<>();
    private ArrayList<GraffitiInfo> mGraffitiList = new ArrayList<>();
    private int mSoundEffectId;
    private int mFactor;
    private int mMusicFactor;
    private boolean mMute;
    private int mMusicIndex;
    private Music mMusic;
    private String mMusicName;
    private float mMusicPitch;
    private int mProportionStatus;
    private float mProportionAsp;
    private CollageInfo mWatermark;
    private int mMVId;
    private boolean mRemoveMVMusic;
    private int mBgColor;
    private WordInfo mEndingText;
    private boolean mEnding;
    private CaptionLiteObject mCoverCaption;
    private MediaCoverInfo mCoverInfo;
    private ExportConfiguration mExportConfiguration;
    private UIConfiguration mUIConfiguration;

    public ShortVideoInfoImp() {
        // A new draft made now with zero duration.
        this(System.currentTimeMillis(), 0);
    }

    public ShortVideoInfoImp(long createTime, float duration) {
        mCreateTime = createTime;
        // A new draft counts as updated at the moment it is made.
        mUpdateTime = createTime;
        mDuration = duration;
    }

    // ---- the draft ----

    @Override
    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    @Override
    public String getName() {
        return mName;
    }

    /**
     * Sets the value getName returns.
     */
    public void setTitle(String name) {
        mName = name;
    }

    @Override
    public String getCover() {
        return mCover;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    @Override
    public long getCreateTime() {
        return mCreateTime;
    }

    @Override
    public long getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(long updateTime) {
        mUpdateTime = updateTime;
    }

    public void setTime(long createTime, long updateTime) {
        mCreateTime = createTime;
        mUpdateTime = updateTime;
    }

    @Override
    public float getDuration() {
        return mDuration;
    }

    public void setDuration(float duration) {
        mDuration = duration;
    }

    @Override
    public String getBasePath() {
        return mBasePath;
    }

    public void setDraftSize(long draftSize) {
        mDraftSize = draftSize;
    }

    @Override
    public long getDraftSize() {
        return mDraftSize;
    }

    @Override
    public int getSceneNum() {
        // Lists read from a parcel or set from outside can be null, hence the checks.
        return mSceneList == null ? 0 : mSceneList.size();
    }

    @Override
    public int getMusicNum() {
        return mMusicInfos == null ? 0 : mMusicInfos.size();
    }

    @Override
    public boolean isUpgrade() {
        return mUpgrade;
    }

    /**
     * Marks a draft kept from an older version as brought up to date.
     */
    @Override
    public void onUpgrade() {
        // Clears the flag and hands the draft to DraftData at once, so the change is stored
        // without a separate save.
        mUpgrade = false;
        DraftData.getInstance().update(this);
    }

    @Override
    public String getUBid() {
        return mUBid;
    }

    public void setUBid(String ubid) {
        mUBid = ubid;
    }

    @Override
    public String getBackupFile() {
        return mBackupFile;
    }

    @Override
    public boolean isBackup() {
        return mBackup;
    }

    @Override
    public boolean isUpload() {
        return mUpload;
    }

    public void setUpload(boolean upload) {
        mUpload = upload;
    }

    @Override
    public boolean isBackupDownload() {
        return mBackupDownload;
    }

    /**
     * A draft restored from a backup: its folder, name, backup id, backup file and cover.
     */
    public void setBackup(String basePath, String name, String ubid, String backupFile, String cover) {
        // Sets both backup flags to true; nothing in this class clears them again.
        mBasePath = basePath;
        mName = name;
        mUBid = ubid;
        mBackupFile = backupFile;
        mCover = cover;
        mBackup = true;
        mBackupDownload = true;
    }

    public boolean isBackupRecover() {
        return mBackupRecover;
    }

    public void setBackupRecover(boolean backupRecover) {
        mBackupRecover = backupRecover;
    }

    public boolean isAfreshApply() {
        return mAfreshApply;
    }

    public void setAfreshApply(boolean afreshApply) {
        mAfreshApply = afreshApply;
    }

    public boolean isTemplate() {
        return mTemplate;
    }

    public void setTemplate(boolean template) {
        mTemplate = template;
    }

    public void setRestored(boolean restored) {
        mRestored = restored;
    }

    /**
     * Gives the draft its own folder under the draft folder (named after its creation time).
     */
    public void moveToDraft(Context context) {
        // Only the first call picks a folder; a draft that already has a path keeps it. The folder
        // is named by mCreateTime as a decimal string.
        if (TextUtils.isEmpty(mBasePath)) {
            String key = String.valueOf(mCreateTime);
            if (PathUtils.getDraftPath() != null) {
                mBasePath = PathUtils.getDraftPath(key);
            } else {
                // When PathUtils gives no draft folder, this falls back to a "draft" folder in the
                // app's files folder.
                File dir = new File(new File(context.getFilesDir(), "draft"), key);
                dir.mkdirs();
                mBasePath = dir.getAbsolutePath();
            }
        }
    }

    /**
     * Loads the full content of a draft read from a list, once.
     */
    public void restoreData(Context context) {
        // Runs once: a draft made here or read from a parcel is already restored and returns at
        // once.
        if (mRestored) {
            return;
        }
        // A draft without an id has nothing stored. If the database hands back this very object,
        // there is nothing to copy.
        ShortVideoInfoImp stored = mId == -1 ? null : DraftData.getInstance().queryOne(mId);
        if (stored != null && stored != this) {
            copyContent(stored);
        }
        // Marked restored even when no row was found, so a missing row is not queried again.
        mRestored = true;
    }

    public void calculateDraftSize(Context context) {
        mDraftSize = Utils.getFileOrFilesSize(mBasePath);
    }

    /**
     * Deletes the draft's folder with everything in it.
     */
    public void deleteData() {
        // An empty path means no folder was ever given, so nothing is deleted.
        if (!TextUtils.isEmpty(mBasePath)) {
            deleteAll(new File(mBasePath));
        }
    }

    /**
     * Deletes children before the folder, since a folder that still has files cannot be deleted.
     * listFiles returns null for a plain file, which ends the recursion.
     */
    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        // File.delete reports failure only through its return value, which is ignored here, so a
        // file that cannot be removed is left in place silently.
        file.delete();
    }

    // ---- the project ----

    public ArrayList<Scene> getSceneList() {
        return mSceneList;
    }

    /**
     * Keeps the caller's list itself. Every list setter and getter here shares the list and never
     * copies it.
     */
    public void setSceneList(ArrayList<Scene> sceneList) {
        mSceneList = sceneList;
    }

    public void setPreviewSize(int width, int height) {
        mPreviewWidth = width;
        mPreviewHeight = height;
    }

    public int getPreviewWidth() {
        return mPreviewWidth;
    }

    public int getPreviewHeight() {
        return mPreviewHeight;
    }

    public ArrayList<WordInfo> getWordInfoList() {
        return mWordInfoList;
    }

    public void setWordInfoList(ArrayList<WordInfo> wordInfoList) {
        mWordInfoList = wordInfoList;
    }

    public WordInfo getTemplateWordInfo() {
        return mTemplateWordInfo;
    }

    public void setTemplateWordInfo(WordInfo templateWordInfo) {
        mTemplateWordInfo = templateWordInfo;
    }

    public ArrayList<WordInfoExt> getWordNewList() {
        return mWordNewList;
    }

    public void setWordNewList(ArrayList<WordInfoExt> wordNewList) {
        mWordNewList = wordNewList;
    }

    public ArrayList<WordTemplateInfo> getWordTemplateList() {
        return mWordTemplateList;
    }

    public void setWordTemplateList(ArrayList<WordTemplateInfo> wordTemplateList) {
        mWordTemplateList = wordTemplateList;
    }

    public ArrayList<SoundInfo> getAudioInfoList() {
        return mAudioInfoList;
    }

    public void setAudioInfoList(ArrayList<SoundInfo> audioInfoList) {
        mAudioInfoList = audioInfoList;
    }

    public ArrayList<SoundInfo> getSoundInfos() {
        return mSoundInfos;
    }

    public void setSoundInfos(ArrayList<SoundInfo> soundInfos) {
        mSoundInfos = soundInfos;
    }

    public ArrayList<SoundInfo> getFictitiousCvInfos() {
        return mFictitiousCvInfos;
    }

    public void setFictitiousCvInfos(ArrayList<SoundInfo> fictitiousCvInfos) {
        mFictitiousCvInfos = fictitiousCvInfos;
    }

    public ArrayList<SoundInfo> getMusicInfos() {
        return mMusicInfos;
    }

    public void setMusicInfos(ArrayList<SoundInfo> musicInfos) {
        mMusicInfos = musicInfos;
    }

    public ArrayList<StickerInfo> getStickerList() {
        return mStickerList;
    }

    public void setStickerList(ArrayList<StickerInfo> stickerList) {
        mStickerList = stickerList;
    }

    public ArrayList<MOInfo> getMOInfos() {
        return mMOInfos;
    }

    public void setMOInfos(ArrayList<MOInfo> moInfos) {
        mMOInfos = moInfos;
    }

    public ArrayList<EffectInfo> getEffectInfos() {
        return mEffectInfos;
    }

    public void setEffectInfos(ArrayList<EffectInfo> effectInfos) {
        mEffectInfos = effectInfos;
    }

    public ArrayList<FilterInfo> getFilterInfos() {
        return mFilterInfos;
    }

    public void setFilterInfos(ArrayList<FilterInfo> filterInfos) {
        mFilterInfos = filterInfos;
    }

    public ArrayList<CollageInfo> getCollageInfos() {
        return mCollageInfos;
    }

    public void setCollageInfos(ArrayList<CollageInfo> collageInfos) {
        mCollageInfos = collageInfos;
    }

    public ArrayList<GraffitiInfo> getGraffitiList() {
        return mGraffitiList;
    }

    public void setGraffitiList(ArrayList<GraffitiInfo> graffitiList) {
        mGraffitiList = graffitiList;
    }

    public int getSoundEffectId() {
        return mSoundEffectId;
    }

    public void setSoundEffectId(int soundEffectId) {
        mSoundEffectId = soundEffectId;
    }

    /**
     * The original sound level, the music level, whether the clips are muted and the chosen
     * music (its list position, the engine object and its name).
     */
    public void setMusic(int factor, int musicFactor, boolean mute, int musicIndex, Music music, String musicName) {
        mFactor = factor;
        mMusicFactor = musicFactor;
        mMute = mute;
        mMusicIndex = musicIndex;
        mMusic = music;
        mMusicName = musicName;
    }

    public int getFactor() {
        return mFactor;
    }

    public int getMusicFactor() {
        return mMusicFactor;
    }

    public boolean isMute() {
        return mMute;
    }

    /**
     * Same flag as isMute.
     */
    public boolean isMediaMute() {
        return mMute;
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    public int getMusicIndex() {
        return mMusicIndex;
    }

    public Music getMusic() {
        return mMusic;
    }

    public String getMusicName() {
        return mMusicName;
    }

    public float getMusicPitch() {
        return mMusicPitch;
    }

    public void setMusicPitch(float musicPitch) {
        mMusicPitch = musicPitch;
    }

    /**
     * The frame ratio: how it was chosen and the ratio itself.
     */
    public void setProportion(int status, float asp) {
        mProportionStatus = status;
        mProportionAsp = asp;
    }

    public int getProportionStatus() {
        return mProportionStatus;
    }

    public float getProportionAsp() {
        return mProportionAsp;
    }

    /**
     * Same value as getProportionAsp.
     */
    public float getCurProportion() {
        return mProportionAsp;
    }

    public CollageInfo getWatermark() {
        return mWatermark;
    }

    public void setWatermark(CollageInfo watermark) {
        mWatermark = watermark;
    }

    public void setMV(int mvId, boolean removeMVMusic) {
        mMVId = mvId;
        mRemoveMVMusic = removeMVMusic;
    }

    public int getMVId() {
        return mMVId;
    }

    public boolean isRemoveMVMusic() {
        return mRemoveMVMusic;
    }

    public int getBgColor() {
        return mBgColor;
    }

    public void setBgColor(int bgColor) {
        mBgColor = bgColor;
    }

    public void setEnding(WordInfo endingText, boolean ending) {
        mEndingText = endingText;
        mEnding = ending;
    }

    public WordInfo getEndingText() {
        return mEndingText;
    }

    public boolean isEnding() {
        return mEnding;
    }

    public CaptionLiteObject getCoverCaption() {
        return mCoverCaption;
    }

    public void setCoverCaption(CaptionLiteObject coverCaption) {
        mCoverCaption = coverCaption;
    }

    public MediaCoverInfo getCoverInfo() {
        return mCoverInfo;
    }

    public void setCoverInfo(MediaCoverInfo coverInfo) {
        mCoverInfo = coverInfo;
    }

    public ExportConfiguration getExportConfiguration() {
        return mExportConfiguration;
    }

    public void setExportConfiguration(ExportConfiguration exportConfiguration) {
        mExportConfiguration = exportConfiguration;
    }

    public UIConfiguration getUIConfiguration() {
        return mUIConfiguration;
    }

    public void setUIConfiguration(UIConfiguration uiConfiguration) {
        mUIConfiguration = uiConfiguration;
    }

    /**
     * Takes only the project part. The draft's own data, including id, name, cover, times, folder,
     * size, backup flags and the export and UI configurations, stays as it was. Lists and objects
     * are shared with other, not copied.
     */
    private void copyContent(ShortVideoInfoImp other) {
        mSceneList = other.mSceneList;
        mPreviewWidth = other.mPreviewWidth;
        mPreviewHeight = other.mPreviewHeight;
        mWordInfoList = other.mWordInfoList;
        mTemplateWordInfo = other.mTemplateWordInfo;
        mWordNewList = other.mWordNewList;
        mWordTemplateList = other.mWordTemplateList;
        mAudioInfoList = other.mAudioInfoList;
        mSoundInfos = other.mSoundInfos;
        mFictitiousCvInfos = other.mFictitiousCvInfos;
        mMusicInfos = other.mMusicInfos;
        mStickerList = other.mStickerList;
        mMOInfos = other.mMOInfos;
        mEffectInfos = other.mEffectInfos;
        mFilterInfos = other.mFilterInfos;
        mCollageInfos = other.mCollageInfos;
        mGraffitiList = other.mGraffitiList;
        mSoundEffectId = other.mSoundEffectId;
        setMusic(other.mFactor, other.mMusicFactor, other.mMute, other.mMusicIndex, other.mMusic, other.mMusicName);
        mMusicPitch = other.mMusicPitch;
        setProportion(other.mProportionStatus, other.mProportionAsp);
        mWatermark = other.mWatermark;
        setMV(other.mMVId, other.mRemoveMVMusic);
        mBgColor = other.mBgColor;
        setEnding(other.mEndingText, other.mEnding);
        mCoverCaption = other.mCoverCaption;
        mCoverInfo = other.mCoverInfo;
    }

    // ---- storage ----

    @SuppressWarnings("unchecked")
    protected ShortVideoInfoImp(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them, so a field must be added
        // at the same place in both. The export and UI configurations and mRestored are not stored
        // and come back as null and true.
        ClassLoader loader = ShortVideoInfoImp.class.getClassLoader();
        mId = in.readInt();
        mName = in.readString();
        mCover = in.readString();
        mCreateTime = in.readLong();
        mUpdateTime = in.readLong();
        mDuration = in.readFloat();
        mBasePath = in.readString();
        mDraftSize = in.readLong();
        // Booleans are stored as one byte, and any value other than 0 reads as true.
        mUpgrade = in.readByte() != 0;
        mUBid = in.readString();
        mBackupFile = in.readString();
        mBackup = in.readByte() != 0;
        mUpload = in.readByte() != 0;
        mBackupDownload = in.readByte() != 0;
        mBackupRecover = in.readByte() != 0;
        mAfreshApply = in.readByte() != 0;
        mTemplate = in.readByte() != 0;
        // readArrayList gives null for a list written as null, so these fields can be null after
        // reading.
        mSceneList = in.readArrayList(loader);
        mPreviewWidth = in.readInt();
        mPreviewHeight = in.readInt();
        mWordInfoList = in.readArrayList(loader);
        mTemplateWordInfo = (WordInfo) in.readValue(loader);
        mWordNewList = in.readArrayList(loader);
        mWordTemplateList = in.readArrayList(loader);
        mAudioInfoList = in.readArrayList(loader);
        mSoundInfos = in.readArrayList(loader);
        mFictitiousCvInfos = in.readArrayList(loader);
        mMusicInfos = in.readArrayList(loader);
        mStickerList = in.readArrayList(loader);
        mMOInfos = in.readArrayList(loader);
        mEffectInfos = in.readArrayList(loader);
        mFilterInfos = in.readArrayList(loader);
        mCollageInfos = in.readArrayList(loader);
        mGraffitiList = in.readArrayList(loader);
        mSoundEffectId = in.readInt();
        mFactor = in.readInt();
        mMusicFactor = in.readInt();
        mMute = in.readByte() != 0;
        mMusicIndex = in.readInt();
        mMusic = (Music) in.readValue(loader);
        mMusicName = in.readString();
        mMusicPitch = in.readFloat();
        mProportionStatus = in.readInt();
        mProportionAsp = in.readFloat();
        mWatermark = (CollageInfo) in.readValue(loader);
        mMVId = in.readInt();
        mRemoveMVMusic = in.readByte() != 0;
        mBgColor = in.readInt();
        mEndingText = (WordInfo) in.readValue(loader);
        mEnding = in.readByte() != 0;
        mCoverCaption = (CaptionLiteObject) in.readValue(loader);
        // readValue uses MediaCoverInfo's own CREATOR, so its parcel order must match too.
        mCoverInfo = (MediaCoverInfo) in.readValue(loader);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the parcel constructor; a change in one place alone shifts
        // every later field.
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeString(mCover);
        dest.writeLong(mCreateTime);
        dest.writeLong(mUpdateTime);
        dest.writeFloat(mDuration);
        dest.writeString(mBasePath);
        dest.writeLong(mDraftSize);
        dest.writeByte((byte) (mUpgrade ? 1 : 0));
        dest.writeString(mUBid);
        dest.writeString(mBackupFile);
        dest.writeByte((byte) (mBackup ? 1 : 0));
        dest.writeByte((byte) (mUpload ? 1 : 0));
        dest.writeByte((byte) (mBackupDownload ? 1 : 0));
        dest.writeByte((byte) (mBackupRecover ? 1 : 0));
        dest.writeByte((byte) (mAfreshApply ? 1 : 0));
        dest.writeByte((byte) (mTemplate ? 1 : 0));
        // writeList writes each element with writeValue, so every element must be a type Parcel
        // can write, or writing the draft fails.
        dest.writeList(mSceneList);
        dest.writeInt(mPreviewWidth);
        dest.writeInt(mPreviewHeight);
        dest.writeList(mWordInfoList);
        dest.writeValue(mTemplateWordInfo);
        dest.writeList(mWordNewList);
        dest.writeList(mWordTemplateList);
        dest.writeList(mAudioInfoList);
        dest.writeList(mSoundInfos);
        dest.writeList(mFictitiousCvInfos);
        dest.writeList(mMusicInfos);
        dest.writeList(mStickerList);
        dest.writeList(mMOInfos);
        dest.writeList(mEffectInfos);
        dest.writeList(mFilterInfos);
        dest.writeList(mCollageInfos);
        dest.writeList(mGraffitiList);
        dest.writeInt(mSoundEffectId);
        dest.writeInt(mFactor);
        dest.writeInt(mMusicFactor);
        dest.writeByte((byte) (mMute ? 1 : 0));
        dest.writeInt(mMusicIndex);
        dest.writeValue(mMusic);
        dest.writeString(mMusicName);
        dest.writeFloat(mMusicPitch);
        dest.writeInt(mProportionStatus);
        dest.writeFloat(mProportionAsp);
        dest.writeValue(mWatermark);
        dest.writeInt(mMVId);
        dest.writeByte((byte) (mRemoveMVMusic ? 1 : 0));
        dest.writeInt(mBgColor);
        dest.writeValue(mEndingText);
        dest.writeByte((byte) (mEnding ? 1 : 0));
        dest.writeValue(mCoverCaption);
        dest.writeValue(mCoverInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShortVideoInfoImp> CREATOR = new Creator<ShortVideoInfoImp>() {
        @Override
        public ShortVideoInfoImp createFromParcel(Parcel in) {
            return new ShortVideoInfoImp(in);
        }

        @Override
        public ShortVideoInfoImp[] newArray(int size) {
            return new ShortVideoInfoImp[size];
        }
    };
}
