/*
 * Holds one saved template or draft as per-kind lists (scenes, overlays, stickers, subtitles,
 * audio, effects, filters, doodles, mosaics, tonings, groups) and converts them between three
 * forms: a config.json file in a directory, the editor's ShortVideoInfoImp, and ReplaceMedia
 * placeholders. To load, readInfo parses config.json through toInfo and derives the needed
 * picture, video and text counts; getReplace then builds placeholders, and getShortInfoImp builds
 * the editing data once and caches it. To save, setShortVideo copies editor data into the lists
 * and setReplaceList rebuilds scenes and overlays from the chosen media. writeInfo then copies
 * resource files through moveFile and writes the JSON from toJson. A config whose "ver" is below 1
 * is kept in mTemplateOldInfo instead, which changes what getReplace, getShortInfoImp and
 * writeBaseInfo do.
 */
package com.dalrivio.deluxe.multitrack.model.template;

import android.content.Context;
import android.text.TextUtils;

import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.EffectsTag;
import com.dalrivio.deluxe.multitrack.model.FilterInfo;
import com.dalrivio.deluxe.multitrack.model.GraffitiInfo;
import com.dalrivio.deluxe.multitrack.model.MOInfo;
import com.dalrivio.deluxe.multitrack.model.MediaCoverInfo;
import com.dalrivio.deluxe.multitrack.model.ShortVideoInfoImp;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.deluxe.multitrack.model.StickerInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import com.dalrivio.deluxe.multitrack.model.WordTemplateInfo;
import com.dalrivio.deluxe.multitrack.model.template.bean.TemplateBase;
import com.dalrivio.deluxe.multitrack.model.template.bean.TemplateCover;
import com.dalrivio.deluxe.multitrack.model.template.bean.TemplateDoodle;
import com.dalrivio.deluxe.multitrack.model.template.bean.TemplateEffect;
import com.dalrivio.deluxe.multitrack.model.template.bean.TemplateFilter;
import com.dalrivio.deluxe.multitrack.model.template.bean.TemplateMedia;
import com.dalrivio.deluxe.multitrack.model.template.bean.TemplateMediaInfo;
import com.dalrivio.deluxe.multitrack.model.template.bean.TemplateMosaics;
import com.dalrivio.deluxe.multitrack.model.template.bean.TemplateMusics;
import com.dalrivio.deluxe.multitrack.model.template.bean.TemplateOldInfo;
import com.dalrivio.deluxe.multitrack.model.template.bean.TemplateOverlay;
import com.dalrivio.deluxe.multitrack.model.template.bean.TemplateScenes;
import com.dalrivio.deluxe.multitrack.model.template.bean.TemplateSticker;
import com.dalrivio.deluxe.multitrack.model.template.bean.TemplateSubtitle;
import com.dalrivio.deluxe.multitrack.model.template.bean.TemplateToning;
import com.dalrivio.deluxe.multitrack.model.template.bean.TemplateWatermark;
import com.dalrivio.deluxe.multitrack.model.template.bean.TemplateWordExt;
import com.dalrivio.deluxe.multitrack.model.template.bean.TemplateWordTemplate;
import com.dalrivio.deluxe.multitrack.model.template.group.GroupFragment;
import com.dalrivio.deluxe.multitrack.model.template.group.GroupInfo;
import com.dalrivio.deluxe.multitrack.model.template.old.ExportInfoOld;
import com.dalrivio.deluxe.multitrack.model.template.old.MediaOld;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import app.util.sort.TemplateStartComparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateInfo {
    public final static String CONFIG = "config.json";
    public final static String COVER = "cover.jpg";
    public final static String VIDEO = "video.mp4";
    /**
     * Export types decide what a write includes: EXPORT_DRAFT adds the cover info (files and
     * JSON), and EXPORT_COMICS adds the group info and group cover paths.
     */
    public final static int EXPORT_TEMPLATE = 0;
    public final static int EXPORT_DRAFT = 1;
    public final static int EXPORT_COMICS = 2;
    private final static String KEY_OLD_TEMPLATE = "virtualVideo";
    private final static String KEY_MEDIA_INFO = "mediaInfo";
    private final static String KEY_WATERMARKS = "logoOverlay";
    private final static String KEY_OVERLAY = "overlays";
    private final static String KEY_STICKER = "stickers";
    private final static String KEY_WORD_TEMPLATE = "subtitlesTemplate";
    private final static String KEY_WORD_EXT = "subtitleExs";
    private final static String KEY_CAPTIONS = "subtitles";
    private final static String KEY_TONING = "tonings";
    private final static String KEY_FILTER = "customFilters";
    private final static String KEY_SCENES = "scenes";
    private final static String KEY_MUSIC = "musics";
    private final static String KEY_DUBBING = "dubbings";
    private final static String KEY_SPEECH = "speechs";
    private final static String KEY_SOUND_EFFECT = "soundEffects";
    private final static String KEY_MOSAICS = "mosaics";//马赛克
    private final static String KEY_EFFECT = "specialEffects";
    private final static String KEY_DOODLE = "doodles";
    private final static String KEY_END_SCENE = "isHasEndScene";
    private final static String KEY_GROUPS_INFO = "groupsInfo";

    /**
     * Every placeholder built by getReplace, locked ones included; it is returned when the caller
     * asks for all.
     */
    private final ArrayList<ReplaceMedia> mReplaceList = new ArrayList<>();
    /**
     * Only the unlocked placeholders; getReplace rebuilds both lists only while this one is empty,
     * so it also acts as the cache flag.
     */
    private final ArrayList<ReplaceMedia> mReplaceMediaList = new ArrayList<>();
    /**
     * Shared header data: name, size, duration, draft flag and the picture, video and text counts
     * that readInfo and setReplaceList recompute.
     */
    private final TemplateBase mTemplateBase = new TemplateBase();
    /**
     * One entry per replaceable scene or overlay, read from config or rebuilt by writeInfo and
     * writeBaseInfo; readInfo counts pictures and videos from it.
     */
    private final ArrayList<TemplateMediaInfo> mMediaInfoList = new ArrayList<>();
    private final TemplateCover mCoverInfo = new TemplateCover();
    private final ArrayList<TemplateWordExt> mWordExtList = new ArrayList<>();
    private final ArrayList<TemplateWordTemplate> mWordTemplateList = new ArrayList<>();
    private final ArrayList<TemplateSticker> mStickerList = new ArrayList<>();
    private final ArrayList<TemplateSubtitle> mSubtitleList = new ArrayList<>();
    private final ArrayList<TemplateDoodle> mDoodleList = new ArrayList<>();
    private final ArrayList<TemplateToning> mToningList = new ArrayList<>();
    private final TemplateWatermark mWatermark = new TemplateWatermark();
    private final ArrayList<TemplateMosaics> mMosaicsList = new ArrayList<>();
    private final ArrayList<TemplateMusics> mDubbingList = new ArrayList<>();
    private final ArrayList<TemplateMusics> mSoundList = new ArrayList<>();
    private final ArrayList<TemplateMusics> mMusicsList = new ArrayList<>();
    private final ArrayList<TemplateMusics> mSpeechList = new ArrayList<>();
    private final ArrayList<TemplateEffect> mEffectList = new ArrayList<>();
    private final ArrayList<TemplateFilter> mFilterList = new ArrayList<>();
    private final ArrayList<TemplateOverlay> mOverlayList = new ArrayList<>();
    private final ArrayList<TemplateScenes> mScenesList = new ArrayList<>();
    private final ArrayList<GroupInfo> mGroupInfoList = new ArrayList<>();

    /**
     * True when the project has an ending caption; setShortVideo puts that caption first in
     * mSubtitleList, so the text counts subtract one for it.
     */
    private boolean mIsEnding = false;
    private int mExportType;
    /**
     * Error label for the cover copy, set from the copy callback and reset at the start of
     * moveFile.
     */
    private String mWriteStatue;

    /**
     * Display cover chosen in the editor (set in setShortVideo); when non-empty, moveFile copies
     * it into the template folder as cover.jpg.
     */
    private String mShowCoverPath;//显示封面

    /**
     * Non-null only after toInfo met a config with "ver" below 1; it then takes over getReplace
     * and getShortInfoImp, and writeBaseInfo does nothing.
     */
    private TemplateOldInfo mTemplateOldInfo;//解析至此，用作转换低版本
    /**
     * Either given by setShortVideo or built lazily by getShortInfoImp; once non-null,
     * getShortInfoImp returns this same object without rebuilding.
     */
    private ShortVideoInfoImp mShortInfoImp;//视频编辑数据
    /**
     * Set by readInfo on success or by setLocalPath, otherwise derived from the template name on
     * the first getPath call.
     */
    private String mLocalPath;//模板配置文件目录

    public TemplateInfo() {
        this.mExportType = EXPORT_TEMPLATE;
    }

    /**
     * Takes one of the EXPORT_* values; it controls the cover and group output of moveFile, toJson
     * and writeInfo.
     */
    public TemplateInfo(int exportType) {
        this.mExportType = exportType;
    }

    public void setDraft(boolean isDraft) {
        mTemplateBase.mIsDraft = isDraft;
    }

    public void setWriteGroup(boolean isWriteGroup) {
        // Only toggles between comics and template, so calling it with false also drops an
        // EXPORT_DRAFT type set by the constructor.
        this.mExportType = isWriteGroup ? EXPORT_COMICS : EXPORT_TEMPLATE;
    }

    public void setGroupInfoList(ArrayList<GroupInfo> infoList) {
        // Copies the entries into the owned list rather than keeping the caller's list; null or an
        // empty list leaves it empty.
        mGroupInfoList.clear();
        if (infoList != null && infoList.size() > 0) {
            mGroupInfoList.addAll(infoList);
        }
    }

    /**
     * 复制资源文件到模板目录
     *
     * @return 失败时返回出错的类型，成功返回null
     */
    private String moveFile(String path) {
        // One context is fetched up front and handed to doodles, the watermark, overlays and
        // scenes before their copies.
        Context context = Utils.getContext();
        // Cleared first so an error from an earlier write cannot be reported again; the final
        // return reads this same field.
        mWriteStatue = null;
        if (!TextUtils.isEmpty(mShowCoverPath)) {
            final File fromFile = new File(mShowCoverPath);
            // The cover is copied under the fixed name cover.jpg, and the base records that name
            // so the written config points at it.
            File toFile = new File(path, COVER);
            mTemplateBase.mCover = COVER;
            // The copy callback can only report failure through a field, which is why the result
            // is checked through mWriteStatue right after the call.
            FileUtils.syncCopyFile(fromFile, toFile, new FileUtils.IExport2() {
                @Override
                public boolean onProgress(int total, int progress) {
                    return false;
                }

                @Override
                public void onError() {
                    mWriteStatue = "Cover";
                }
            });
            if (!TextUtils.isEmpty(mWriteStatue)) {
                return mWriteStatue;
            }
        }

        // Each group below follows one pattern: create the subfolder under the template root, let
        // each item copy its file given the root, the subfolder and the folder name, and stop at
        // the first failure with a label naming the group.
        if (mStickerList.size() > 0) {
            String sourcePath = TemplateUtils.mkDir(path, "Sticker");
            for (int i = 0; i < mStickerList.size(); i++) {
                final TemplateSticker item = mStickerList.get(i);
                if (!item.moveFile(path, sourcePath, "Sticker")) {
                    return "Sticker";
                }
            }
        }

        // Word templates, extended words and subtitles share the Subtitle folder but report
        // distinct labels ("SubtitleTemplate", "SubtitleExt", "Subtitle") so the caller can tell
        // which group failed.
        if (mWordTemplateList.size() > 0) {
            String wordPath = TemplateUtils.mkDir(path, "Subtitle");
            for (int i = 0; i < mWordTemplateList.size(); i++) {
                TemplateWordTemplate item = mWordTemplateList.get(i);
                if (!item.moveFile(path, wordPath, "Subtitle")) {
                    return "SubtitleTemplate";
                }
            }
        }
        if (mWordExtList.size() > 0) {
            String wordPath = TemplateUtils.mkDir(path, "Subtitle");
            for (int i = 0; i < mWordExtList.size(); i++) {
                TemplateWordExt item = mWordExtList.get(i);
                if (!item.moveFile(path, wordPath, "Subtitle")) {
                    return "SubtitleExt";
                }
            }
        }
        if (mSubtitleList.size() > 0) {
            String wordPath = TemplateUtils.mkDir(path, "Subtitle");
            for (int i = 0; i < mSubtitleList.size(); i++) {
                TemplateSubtitle item = mSubtitleList.get(i);
                if (!item.moveFile(path, wordPath, "Subtitle")) {
                    return "Subtitle";
                }
            }
        }
        // The four audio groups all copy into the Music folder; their failure labels are "Audio"
        // for dubbing, "Sound", "Music" and "Speech".
        if (mDubbingList.size() > 0) {
            String soundPath = TemplateUtils.mkDir(path, "Music");
            for (int i = 0; i < mDubbingList.size(); i++) {
                TemplateMusics item = mDubbingList.get(i);
                if (!item.moveFile(path, soundPath, "Music")) {
                    return "Audio";
                }
            }
        }
        if (mSoundList.size() > 0) {
            String soundPath = TemplateUtils.mkDir(path, "Music");
            for (int i = 0; i < mSoundList.size(); i++) {
                TemplateMusics item = mSoundList.get(i);
                if (!item.moveFile(path, soundPath, "Music")) {
                    return "Sound";
                }
            }
        }
        if (mMusicsList.size() > 0) {
            //音频
            String musicsPath = TemplateUtils.mkDir(path, "Music");
            for (int i = 0; i < mMusicsList.size(); i++) {
                TemplateMusics item = mMusicsList.get(i);
                if (!item.moveFile(path, musicsPath, "Music")) {
                    return "Music";
                }
            }
        }
        if (mSpeechList.size() > 0) {
            //配音
            String musicsPath = TemplateUtils.mkDir(path, "Music");
            for (int i = 0; i < mSpeechList.size(); i++) {
                TemplateMusics item = mSpeechList.get(i);
                if (!item.moveFile(path, musicsPath, "Music")) {
                    return "Speech";
                }
            }
        }

        // Effects and filters create their folder inside the loop, so the folder exists only when
        // the list has entries; mkDir runs once per item.
        for (int i = 0; i < mEffectList.size(); i++) {
            String effectPath = TemplateUtils.mkDir(path, "Effect");
            if (!mEffectList.get(i).moveFile(path, effectPath, "Effect")) {
                return "Effect";
            }
        }
        for (int i = 0; i < mFilterList.size(); i++) {
            String filterPath = TemplateUtils.mkDir(path, "Filter");
            if (!mFilterList.get(i).moveFile(path, filterPath, "Filter")) {
                return "Filter";
            }
        }
        // The Media folder is created even when no item below uses it.
        String mediaPath = TemplateUtils.mkDir(path, "Media");

        // Cover media is copied only for drafts, matching toJson, which writes the cover info only
        // for drafts.
        if (mExportType == EXPORT_DRAFT) {
            if (!mCoverInfo.moveFile(path, mediaPath, "Media")) {
                return "Cover";
            }
        }

        // Doodles, overlays and scenes each get the context before copying; the first failure in
        // any of them ends the copy with its label.
        for (int i = 0; i < mDoodleList.size(); i++) {
            TemplateDoodle item = mDoodleList.get(i);
            item.setContent(context);
            if (!item.moveFile(path, mediaPath, "Media")) {
                return "Doodle";
            }
        }
        mWatermark.setContext(context);
        mWatermark.moveFile(path, mediaPath, "Media");
        for (int i = 0; i < mOverlayList.size(); i++) {
            TemplateOverlay item = mOverlayList.get(i);
            item.setContent(context);
            if (!item.moveFile(path, mediaPath, "Media")) {
                return "Overlay";
            }
        }
        for (int i = 0; i < mScenesList.size(); i++) {
            TemplateScenes item = mScenesList.get(i);
            item.setContent(context);
            if (!item.moveFile(path, mediaPath, "Media")) {
                return "Scene";
            }
        }
        // Any cover error has already returned above and the field was reset at the start, so a
        // normal run ends here with null, which writeInfo treats as success.
        return mWriteStatue;
    }

    /**
     * Parses config text into the lists and returns false for empty text or a JSON error, true
     * otherwise; each element is kept only when its readJson returns true, so bad entries are
     * skipped without failing the whole read. Every list is cleared before filling except
     * mMediaInfoList, which is appended to.
     */
    private boolean toInfo(String json) {
        if (TextUtils.isEmpty(json))
            return false;
        try {
            JSONObject objMain = new JSONObject(json);
            // optInt gives 0 when "ver" is missing, so a config without a version takes the
            // old-format branch.
            int ver = objMain.optInt("ver");
            if (ver < 1) {
                // Old format: only width and height are copied into the base; the new-style lists
                // are not touched, and the counts later derived in readInfo come out as zero.
                mTemplateOldInfo = new TemplateOldInfo();
                JSONObject oldJOBJ = objMain.optJSONObject(KEY_OLD_TEMPLATE);
                mTemplateOldInfo.readInfo(oldJOBJ);
                ExportInfoOld exportInfo = mTemplateOldInfo.getExportInfo();
                mTemplateBase.mWidth = exportInfo.width;
                mTemplateBase.mHeight = exportInfo.height;
                return true;
            }
            // Base fields and cover info are read from the root object itself, not from a
            // sub-object.
            mTemplateBase.toInfo(objMain);
            mCoverInfo.readJson(objMain);
            // optBoolean gives false when the key is missing.
            mIsEnding = objMain.optBoolean(KEY_END_SCENE);

            JSONArray jsonArray = objMain.optJSONArray(KEY_MEDIA_INFO);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    TemplateMediaInfo item = new TemplateMediaInfo();
                    if (item.readJson(jsonObject)) {
                        mMediaInfoList.add(item);
                    }
                }
            }
            jsonArray = objMain.optJSONArray(KEY_STICKER);
            mStickerList.clear();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    TemplateSticker item = new TemplateSticker();
                    if (item.readJson(jsonObject)) {
                        mStickerList.add(item);
                    }
                }
            }

            // The watermark is a single object under its key, not an array like the other groups.
            mWatermark.readJson(objMain.optJSONObject(KEY_WATERMARKS));

            mWordTemplateList.clear();
            jsonArray = objMain.optJSONArray(KEY_WORD_TEMPLATE);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    TemplateWordTemplate item = new TemplateWordTemplate();
                    if (item.readJson(jsonObject)) {
                        mWordTemplateList.add(item);
                    }
                }
            }

            mWordExtList.clear();
            jsonArray = objMain.optJSONArray(KEY_WORD_EXT);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    TemplateWordExt item = new TemplateWordExt();
                    if (item.readJson(jsonObject)) {
                        mWordExtList.add(item);
                    }
                }
            }

            mSubtitleList.clear();
            jsonArray = objMain.optJSONArray(KEY_CAPTIONS);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    TemplateSubtitle item = new TemplateSubtitle();
                    if (item.readJson(jsonObject)) {
                        mSubtitleList.add(item);
                    }
                }
            }

            mDoodleList.clear();
            jsonArray = objMain.optJSONArray(KEY_DOODLE);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    TemplateDoodle item = new TemplateDoodle();
                    if (item.readJson(jsonObject)) {
                        mDoodleList.add(item);
                    }
                }
            }

            mToningList.clear();
            jsonArray = objMain.optJSONArray(KEY_TONING);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    TemplateToning item = new TemplateToning();
                    if (item.readJson(jsonObject)) {
                        mToningList.add(item);
                    }
                }
            }

            mMosaicsList.clear();
            jsonArray = objMain.optJSONArray(KEY_MOSAICS);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    TemplateMosaics item = new TemplateMosaics();
                    if (item.readJson(jsonObject)) {
                        mMosaicsList.add(item);
                    }
                }
            }

            mDubbingList.clear();
            jsonArray = objMain.optJSONArray(KEY_DUBBING);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    TemplateMusics item = new TemplateMusics();
                    if (item.readJson(jsonObject)) {
                        mDubbingList.add(item);
                    }
                }
            }
            mSoundList.clear();
            jsonArray = objMain.optJSONArray(KEY_SOUND_EFFECT);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    TemplateMusics item = new TemplateMusics();
                    if (item.readJson(jsonObject)) {
                        mSoundList.add(item);
                    }
                }
            }
            mMusicsList.clear();
            jsonArray = objMain.optJSONArray(KEY_MUSIC);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    TemplateMusics item = new TemplateMusics();
                    if (item.readJson(jsonObject)) {
                        mMusicsList.add(item);
                    }
                }
            }
            mSpeechList.clear();
            jsonArray = objMain.optJSONArray(KEY_SPEECH);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    TemplateMusics item = new TemplateMusics();
                    if (item.readJson(jsonObject)) {
                        mSpeechList.add(item);
                    }
                }
            }
            mEffectList.clear();
            jsonArray = objMain.optJSONArray(KEY_EFFECT);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    TemplateEffect item = new TemplateEffect();
                    if (item.readJson(jsonObject)) {
                        mEffectList.add(item);
                    }
                }
            }
            mFilterList.clear();
            jsonArray = objMain.optJSONArray(KEY_FILTER);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    TemplateFilter item = new TemplateFilter();
                    if (item.readJson(jsonObject)) {
                        mFilterList.add(item);
                    }
                }
            }
            mOverlayList.clear();
            jsonArray = objMain.optJSONArray(KEY_OVERLAY);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    TemplateOverlay item = new TemplateOverlay();
                    if (item.readJson(jsonObject)) {
                        mOverlayList.add(item);
                    }
                }
            }

            mScenesList.clear();
            jsonArray = objMain.optJSONArray(KEY_SCENES);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    TemplateScenes item = new TemplateScenes();
                    if (item.readJson(jsonObject)) {
                        mScenesList.add(item);
                    }
                }
            }
            // Group info is read whatever the export type, although toJson writes it only for
            // comics exports.
            mGroupInfoList.clear();
            jsonArray = objMain.optJSONArray(KEY_GROUPS_INFO);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    GroupInfo item = new GroupInfo();
                    if (item.readJson(jsonObject)) {
                        mGroupInfoList.add(item);
                    }
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 配置文件内容
     */
    private String toJson() {
        // The object is returned as text even when a put fails, so an error yields the keys
        // written up to that point.
        JSONObject objMain = new JSONObject();
        try {
            mTemplateBase.toJson(objMain);

            // Cover info goes into the root object, and only for drafts.
            if (mExportType == EXPORT_DRAFT) {
                mCoverInfo.toJson(objMain);
            }

            JSONArray jsonArray;
            // Empty lists are left out of the JSON, so toInfo finds no array for them and reads
            // them back as empty.
            if (mMediaInfoList.size() > 0) {
                jsonArray = new JSONArray();
                for (TemplateMediaInfo item : mMediaInfoList) {
                    jsonArray.put(item.toJson());
                }
                objMain.put(KEY_MEDIA_INFO, jsonArray);
            }
            // The ending flag is written in every case, so toInfo reads back false rather than
            // relying on a default.
            objMain.put(KEY_END_SCENE, mIsEnding);
            // The watermark is written only when it has a path, so a template without one has no
            // watermark key.
            if (!TextUtils.isEmpty(mWatermark.waterPath)) {
                objMain.put(KEY_WATERMARKS, mWatermark.toJson());
            }

            if (mStickerList.size() > 0) {
                jsonArray = new JSONArray();
                for (TemplateSticker item : mStickerList) {
                    jsonArray.put(item.toJson());
                }
                objMain.put(KEY_STICKER, jsonArray);
            }

            if (mWordTemplateList.size() > 0) {
                jsonArray = new JSONArray();
                for (TemplateWordTemplate word : mWordTemplateList) {
                    JSONObject jsonObject = word.toJson();
                    // Word templates, extended words and subtitles may produce no JSON; those
                    // entries are dropped instead of writing null into the array.
                    if (jsonObject != null) {
                        jsonArray.put(jsonObject);
                    }
                }
                objMain.put(KEY_WORD_TEMPLATE, jsonArray);
            }

            if (mWordExtList.size() > 0) {
                jsonArray = new JSONArray();
                for (TemplateWordExt word : mWordExtList) {
                    JSONObject jsonObject = word.toJson();
                    if (jsonObject != null) {
                        jsonArray.put(jsonObject);
                    }
                }
                objMain.put(KEY_WORD_EXT, jsonArray);
            }

            if (mSubtitleList.size() > 0) {
                jsonArray = new JSONArray();
                for (TemplateSubtitle item : mSubtitleList) {
                    JSONObject jsonObject = item.toJson();
                    if (jsonObject != null) {
                        jsonArray.put(jsonObject);
                    }
                }
                objMain.put(KEY_CAPTIONS, jsonArray);
            }
            if (mDoodleList.size() > 0) {
                jsonArray = new JSONArray();
                for (TemplateDoodle item : mDoodleList) {
                    jsonArray.put(item.toJson());
                }
                objMain.put(KEY_DOODLE, jsonArray);
            }
            if (mToningList.size() > 0) {
                jsonArray = new JSONArray();
                for (TemplateToning item : mToningList) {
                    jsonArray.put(item.toJson());
                }
                objMain.put(KEY_TONING, jsonArray);
            }

            if (mMosaicsList.size() > 0) {
                jsonArray = new JSONArray();
                for (TemplateMosaics item : mMosaicsList) {
                    jsonArray.put(item.toJson());
                }
                objMain.put(KEY_MOSAICS, jsonArray);
            }
            if (mDubbingList.size() > 0) {
                jsonArray = new JSONArray();
                for (TemplateMusics item : mDubbingList) {
                    jsonArray.put(item.toJson());
                }
                objMain.put(KEY_DUBBING, jsonArray);
            }
            if (mSoundList.size() > 0) {
                jsonArray = new JSONArray();
                for (TemplateMusics item : mSoundList) {
                    jsonArray.put(item.toJson());
                }
                objMain.put(KEY_SOUND_EFFECT, jsonArray);
            }
            if (mMusicsList.size() > 0) {
                jsonArray = new JSONArray();
                for (TemplateMusics item : mMusicsList) {
                    jsonArray.put(item.toJson());
                }
                objMain.put(KEY_MUSIC, jsonArray);
            }
            if (mSpeechList.size() > 0) {
                jsonArray = new JSONArray();
                for (TemplateMusics item : mSpeechList) {
                    jsonArray.put(item.toJson());
                }
                objMain.put(KEY_SPEECH, jsonArray);
            }

            if (mEffectList.size() > 0) {
                jsonArray = new JSONArray();
                for (TemplateEffect item : mEffectList) {
                    jsonArray.put(item.toJson());
                }
                objMain.put(KEY_EFFECT, jsonArray);
            }
            if (mFilterList.size() > 0) {
                jsonArray = new JSONArray();
                for (TemplateFilter item : mFilterList) {
                    jsonArray.put(item.toJson());
                }
                objMain.put(KEY_FILTER, jsonArray);
            }

            if (mOverlayList.size() > 0) {
                jsonArray = new JSONArray();
                for (TemplateOverlay item : mOverlayList) {
                    jsonArray.put(item.toJson());
                }
                objMain.put(KEY_OVERLAY, jsonArray);
            }

            // Scenes are written even when there are none, producing an empty array under the
            // scenes key.
            jsonArray = new JSONArray();
            for (TemplateScenes item : mScenesList) {
                jsonArray.put(item.toJson());
            }
            objMain.put(KEY_SCENES, jsonArray);

            // Group info is written only for comics exports with at least one group, matching the
            // check in writeInfo.
            if (mExportType == EXPORT_COMICS && mGroupInfoList.size() > 0) {
                jsonArray = new JSONArray();
                for (GroupInfo item : mGroupInfoList) {
                    jsonArray.put(item.toJson());
                }
                objMain.put(KEY_GROUPS_INFO, jsonArray);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objMain.toString();
    }

    /**
     * Reads config.json from the given directory and, on success, recomputes the needed picture,
     * video and text counts and remembers the directory; on failure the counts and mLocalPath are
     * left unchanged.
     */
    public boolean readInfo(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        boolean isRead = toInfo(FileUtils.readTxtFile(new File(dir, CONFIG)));
        if (isRead) {
            int photo = 0;
            int video = 0;
            // LockingNone and LockingImage entries count as pictures, LockingVideo as videos, and
            // any other type counts as neither; for entries None, Video and Locking the result is
            // 1 picture and 1 video.
            for (TemplateMediaInfo item : mMediaInfoList) {
                LockingType replaceType = item.replaceType;
                if (replaceType == LockingType.LockingNone || replaceType == LockingType.LockingImage) {
                    photo++;
                } else if (replaceType == LockingType.LockingVideo) {
                    video++;
                }
            }
            mTemplateBase.mPictureNeed = photo;
            mTemplateBase.mVideoNeed = video;
            // Needed text is subtitles plus extended words plus word templates, less one for the
            // ending caption; with 2 subtitles (one of them the ending), 1 extended word, no
            // templates and mIsEnding true, it is 2.
            int text = mSubtitleList.size();
            text += mWordExtList.size();
            text += mWordTemplateList.size();
            if (mIsEnding) {
                text--;
            }
            mTemplateBase.mTextNeed = text;
            // Stored only on success, so a failed read leaves getPath to fall back to the
            // name-based path.
            mLocalPath = path;
        }
        return isRead;
    }

    public float getDuration() {
        return mTemplateBase.mDuration;
    }

    /**
     * The name-based path is derived once and cached, so renaming the template afterwards does not
     * move it unless setLocalPath is called.
     */
    public String getPath() {
        if (null == mLocalPath) {
            mLocalPath = PathUtils.getSaveTemplate(mTemplateBase.mName);
        }
        return mLocalPath;
    }

    public void setLocalPath(String path) {
        this.mLocalPath = path;
    }

    public TemplateBase getBase() {
        return mTemplateBase;
    }


    public int getHeight() {
        return mTemplateBase.mHeight;
    }

    public int getWidth() {
        return mTemplateBase.mWidth;
    }

    /**
     * 当前配置文件生成的占位信息
     */
    public ArrayList<ReplaceMedia> getReplace(boolean isAll) {
        // Rebuilds only while the unlocked list is empty; if every placeholder is locked, that
        // list stays empty and the lists are cleared and rebuilt on each call.
        if (mReplaceMediaList.size() <= 0) {
            mReplaceList.clear();
            mReplaceMediaList.clear();

            String path = mLocalPath;
            // Used only by the old-format branch, where it gives each scene its position.
            int sceneIndex = 0;
            if (mTemplateOldInfo == null) {
                // Scenes are laid end to end: each start is the sum of the earlier durations, so
                // durations 2000 and 3000 give starts 0 and 2000 and leave start at 5000; locked
                // scenes still advance it, and scenes with no placeholder do not.
                int start = 0;//时间轴起点
                for (int i = 0; i < mScenesList.size(); i++) {
                    TemplateScenes item = mScenesList.get(i);
                    ReplaceMedia replace = item.getReplace(i, path);
                    if (replace != null) {
                        replace.setTimeLineStart(start);
                        start += replace.getDuration();
                        // Locked placeholders go only into the full list, so callers that ask for
                        // just the replaceable items never see them.
                        if (!replace.isLocking()) {
                            mReplaceMediaList.add(replace);
                        }
                        mReplaceList.add(replace);
                    }
                }
                for (int i = 0; i < mOverlayList.size(); i++) {
                    TemplateOverlay item = mOverlayList.get(i);
                    ReplaceMedia replace = item.getReplace(i, path);
                    if (replace != null) {
                        // Overlays do not follow the scene chain; each takes its own timelineFrom
                        // converted with Utils.s2ms.
                        replace.setTimeLineStart(Utils.s2ms(item.timelineFrom));
                        if (!replace.isLocking()) {
                            mReplaceMediaList.add(replace);
                        }
                        mReplaceList.add(replace);
                    }
                }
                // The watermark placeholder always uses position 0 and gets the whole template
                // duration, converted with Utils.s2ms, as its length.
                ReplaceMedia watReplace = mWatermark.getReplace(0, path);
                //水印
                if (watReplace != null) {
                    watReplace.setDuration(Utils.s2ms(mTemplateBase.mDuration));
                    if (!watReplace.isLocking()) {
                        mReplaceMediaList.add(watReplace);
                    }
                    mReplaceList.add(watReplace);
                }
            } else {
                // Old format: each old scene becomes an unlocked scene placeholder whose length is
                // trimOut minus trimIn converted with Utils.s2ms, whose position is its index, and
                // whose cover is its media path.
                ArrayList<MediaOld> mediaLists = mTemplateOldInfo.getSceneList();
                for (MediaOld item : mediaLists) {
                    ReplaceMedia replace = new ReplaceMedia(ReplaceType.TypeScene);
                    replace.setLockingType(LockingType.LockingNone);
                    replace.setDuration(Utils.s2ms(item.trimOut - item.trimIn));
                    replace.setTimeLineStart(Utils.s2ms(item.timelineFrom));
                    replace.setPosition(sceneIndex);
                    replace.setCover(item.path);
                    sceneIndex++;
                    mReplaceMediaList.add(replace);
                    mReplaceList.add(replace);
                }
            }//end 兼容
        }
        // The internal lists themselves are returned, so changes a caller makes to them also
        // change the cache.
        if (isAll) {
            return mReplaceList;
        }
        return mReplaceMediaList;
    }

    public ArrayList<TemplateSubtitle> getSubtitleList() {
        return mSubtitleList;
    }

    public ArrayList<TemplateWordTemplate> getWordTemplateList() {
        return mWordTemplateList;
    }

    public ArrayList<TemplateWordExt> getWordExtList() {
        return mWordExtList;
    }

    public ArrayList<TemplateOverlay> getOverlayList() {
        return mOverlayList;
    }

    public ArrayList<TemplateScenes> getScenesList() {
        return mScenesList;
    }

    public ArrayList<GroupInfo> getGroupInfoList() {
        return mGroupInfoList;
    }

    /**
     * 修改配置场景，倒放
     */
    public void enabledReverse(boolean isReverse) {
        // Reversal is passed to scenes and overlays only; the other groups are not changed.
        for (TemplateScenes item : mScenesList) {
            item.enabledReverse(isReverse);
        }

        for (TemplateOverlay item : mOverlayList) {
            item.enabledReverse(isReverse);
        }
    }

    /**
     * 输出配置文件
     *
     * @return 失败时返回错误信息，成功返回null
     */
    public synchronized String writeInfo() {
        // Writes the template in order: copy resources, rebuild the media info, fill in group
        // covers, link speech paths, then write config.json; it returns null on success or "Move
        // <label> file" (for example "Move Sticker file") when a copy fails, in which case no
        // config is written.
        String path = getPath();
        String error = moveFile(path);
        if (!TextUtils.isEmpty(error)) {
            error = "Move " + error + " file";
            return error;
        }
        mMediaInfoList.clear();
        float start = 0;//时间轴起点
        for (TemplateScenes item : mScenesList) {
            ArrayList<TemplateMedia> list = item.getMediaList();
            // A scene is listed only when it has media and its first media is not Locking; empty
            // scenes and locked scenes are skipped.
            if (list != null && list.size() > 0 && list.get(0).replaceType != LockingType.Locking) {
                TemplateMediaInfo info = new TemplateMediaInfo();
                // setTemplateScenes returns the next start, which threads the timeline through the
                // listed scenes; skipped scenes do not advance it.
                start = info.setTemplateScenes(item, start);
                mMediaInfoList.add(info);
            }
        }
        for (TemplateOverlay item : mOverlayList) {
            if (item.media != null && item.media.replaceType != LockingType.Locking) {
                TemplateMediaInfo info = new TemplateMediaInfo();
                info.setTemplateOverlay(item);
                mMediaInfoList.add(info);
            }
        }
        // Scene and overlay entries are mixed, then ordered with TemplateStartComparator.
        Collections.sort(mMediaInfoList, TemplateStartComparator.INSTANCE);
        if (mExportType == EXPORT_COMICS && mGroupInfoList.size() > 0) {
            for (GroupInfo group : mGroupInfoList) {
                ArrayList<GroupFragment> fragmentList = group.fragmentList;
                for (int i = 0; i < fragmentList.size(); i++) {
                    GroupFragment item = fragmentList.get(i);
                    // A fragment tied to a scene takes the first media path of the first scene
                    // with the same identifier as its cover and passes its default flag to that
                    // scene; setting j to the size ends the search at the first match.
                    if (!TextUtils.isEmpty(item.sceneIdentifiers)) {//场景
                        for (int j = 0; j < mScenesList.size(); j++) {
                            TemplateScenes scenes = mScenesList.get(j);
                            if (item.sceneIdentifiers.equals(scenes.identifier)) {
                                // Assumes the matched scene has at least one media item.
                                item.coverPath = scenes.getMediaList().get(0).path;
                                scenes.setDefault(item.isDefaultFragment);
                                j = mScenesList.size();
                            }
                        }
                    } else if (item.overlayList.size() > 0) {//画中画
                        //仅取单一画中画数据
                        if (!TextUtils.isEmpty(item.overlayList.get(0))) {
                            for (int j = 0; j < mOverlayList.size(); j++) {
                                TemplateOverlay overlay = mOverlayList.get(j);
                                if (item.overlayList.get(0).equals(overlay.identifier)) {
                                    item.coverPath = overlay.media.path;
                                    j = mOverlayList.size();
                                }
                            }
                        }
                    }
                }
            }
        }

        // Speech tracks are linked to text by id: the first extended word with the same id gets
        // the track's path, and only when none matches is the first matching word template used;
        // getShortInfoImp later finds the track again by comparing these paths.
        for (TemplateMusics item : mSpeechList) {
            boolean isExt = false;
            for (TemplateWordExt word : mWordExtList) {
                if (item.id == word.id) {
                    word.speechPath = item.path;
                    isExt = true;
                    break;
                }
            }
            if (!isExt) {
                for (TemplateWordTemplate template : mWordTemplateList) {
                    if (item.id == template.id) {
                        template.speechPath = item.path;
                        break;
                    }
                }
            }
        }
        //配置文件
        File sourceFile = new File(path, CONFIG);
        // The config is written last so it holds the media info, group covers and speech paths set
        // above.
        FileUtils.writeText2File(toJson(), sourceFile);

        return null;
    }

    /**
     * 仅输出配置文件，不复制资源文件
     */
    public void writeBaseInfo() {
        // Old-format templates are never rewritten here.
        if (mTemplateOldInfo != null) {
            return;
        }
        String path = getPath();
        mMediaInfoList.clear();
        float start = 0;//时间轴起点
        // Unlike writeInfo, every scene and overlay is listed, locked ones included, no resources
        // are copied and the entries are not sorted.
        for (TemplateScenes item : mScenesList) {
            TemplateMediaInfo info = new TemplateMediaInfo();
            start = info.setTemplateScenes(item, start);
            mMediaInfoList.add(info);
        }
        for (TemplateOverlay item : mOverlayList) {
            TemplateMediaInfo info = new TemplateMediaInfo();
            info.setTemplateOverlay(item);
            mMediaInfoList.add(info);
        }
        //配置文件
        File sourceFile = new File(path, CONFIG);
        FileUtils.writeText2File(toJson(), sourceFile);
    }

    /**
     * 混合场景信息，更新配置信息
     */
    public void setReplaceList(ArrayList<ReplaceMedia> replaceList) {
        // Rebuilds scenes, overlays and the watermark from the chosen media and recounts what the
        // template needs; a null list leaves everything unchanged. When editor data is present,
        // its effects are first moved into mEffectList or onto picture-in-picture media;
        // mEffectList is not cleared here, and setShortVideo is where it is emptied.
        if (replaceList == null)
            return;
        int videoNeed = 0;
        int pictureNeed = 0;
        if (mShortInfoImp != null) {
            ArrayList<EffectInfo> list = mShortInfoImp.getEffectInfos();
            ArrayList<MediaObject> pipList = new ArrayList<>();
            // Collects the picture-in-picture media actually present in the replacements;
            // replacements without media are ignored.
            for (ReplaceMedia replace : replaceList) {
                MediaObject mediaObject = replace.getMediaObject();
                if (mediaObject == null) {
                    continue;
                }
                ReplaceType item = replace.getMediaType();
                if (item == ReplaceType.TypePip) {
                    pipList.add(mediaObject);
                }
            }
            if (list != null && list.size() > 0) {
                for (EffectInfo item : list) {
                    // Effects with apply range 1 and effects not tied to picture-in-picture media
                    // become template-level effects.
                    if (item.getApplyRange() == 1) {
                        TemplateEffect info = new TemplateEffect();
                        info.setData(item);
                        mEffectList.add(info);
                        continue;
                    }
                    MediaObject tempObj = item.getPIPMediaobject();
                    if (tempObj == null) {
                        TemplateEffect info = new TemplateEffect();
                        info.setData(item);
                        mEffectList.add(info);
                    } else {
                        // An effect tied to a picture-in-picture item is copied onto the matching
                        // media, found by id, and the search stops at the first match; if no
                        // replacement has that id, the effect is dropped.
                        float start = item.getStartTime();
                        for (int i = 0; i < pipList.size(); i++) {
                            MediaObject pipObj = pipList.get(i);
                            if (pipObj.getId() == tempObj.getId()) {
                                float PIPDest = pipObj.getTimelineTo();
                                // Only an effect that starts before the PIP item ends is kept. It
                                // keeps its timeline range: from version 3 on, readInfo takes an
                                // overlay's effects as timeline times.
                                if (start < PIPDest) {
                                    EffectInfo tempInfo = item.copy();
                                    ArrayList<EffectInfo> tempList = pipObj.getEffectInfos();
                                    tempList.add(tempInfo);
                                    pipObj.setEffectInfos(tempList);
                                }
                                i = pipList.size();
                            }
                        }

                    }
                }
            }
        }


        // Scenes and overlays are replaced outright by the replacement list; media-less entries
        // and other replace types are skipped and are not counted.
        mScenesList.clear();
        mOverlayList.clear();
        for (ReplaceMedia replace : replaceList) {
            MediaObject mediaObject = replace.getMediaObject();
            if (mediaObject == null) {
                continue;
            }
            ReplaceType replaceType = replace.getMediaType();
            if (replaceType == ReplaceType.TypeScene) {
                TemplateScenes item = new TemplateScenes();
                item.setMedia(replace);
                mScenesList.add(item);
            } else if (replaceType == ReplaceType.TypePip) {
                TemplateOverlay item = new TemplateOverlay();
                item.setMedia(replace);
                mOverlayList.add(item);
            } else if (replaceType == ReplaceType.TypeWater) {
                mWatermark.setReplace(replace);
            } else {
                continue;
            }
            // Locked replacements are placed in the template but do not count towards what the
            // user must supply.
            if (replace.isLocking()) {
                continue;
            }
            // Image and video locks count directly; an unlocked item counts by its own media type,
            // so an unlocked video clip adds to videoNeed and an unlocked photo adds to
            // pictureNeed.
            LockingType lockingType = replace.getLockingType();
            if (lockingType == LockingType.LockingImage) {
                pictureNeed++;
            } else if (lockingType == LockingType.LockingVideo) {
                videoNeed++;
            } else if (lockingType == LockingType.LockingNone) {
                if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                    videoNeed++;
                } else {
                    pictureNeed++;
                }
            }
        }
        mTemplateBase.mPictureNeed = pictureNeed;
        mTemplateBase.mVideoNeed = videoNeed;
        // Same text count as readInfo: all caption kinds summed, less one for the ending caption.
        int text = mSubtitleList.size();
        text += mWordExtList.size();
        text += mWordTemplateList.size();
        if (mIsEnding) {
            text--;
        }
        mTemplateBase.mTextNeed = text;
    }

    /**
     * 复刻到数组中
     *
     * @param shortInfoImp 采用数据值
     */
    public void setShortVideo(ShortVideoInfoImp shortInfoImp) {
        // Stores the editor data and copies it into the lists, each item kept only when its
        // setData returns true; with null only the reference is stored. Because the object is
        // kept, getShortInfoImp later returns this same object instead of building one.
        mShortInfoImp = shortInfoImp;
        if (mShortInfoImp != null) {
            // Duration and the ending flag come from the editor, and the cover info plus display
            // cover path are taken only when the editor has a cover.
            mTemplateBase.mDuration = mShortInfoImp.getDuration();
            mIsEnding = mShortInfoImp.isEnding();
            MediaCoverInfo coverCaption = mShortInfoImp.getCoverInfo();
            if (coverCaption != null) {
                mCoverInfo.setData(coverCaption);
                mShowCoverPath = coverCaption.getCoverPath();
            }
            mMusicsList.clear();
            mSoundList.clear();
            mDubbingList.clear();
            mSpeechList.clear();

            // Audio mapping: music infos go to mMusicsList, fictitious CV infos to mSpeechList,
            // sound infos to mSoundList and the audio info list to mDubbingList; getShortInfoImp
            // maps them back the same way.
            ArrayList<SoundInfo> soundInfos = mShortInfoImp.getMusicInfos();
            if (soundInfos != null && soundInfos.size() > 0) {
                for (SoundInfo item : soundInfos) {
                    TemplateMusics info = new TemplateMusics();
                    if (info.setData(item)) {
                        mMusicsList.add(info);
                    }
                }
            }

            soundInfos = mShortInfoImp.getFictitiousCvInfos();
            if (soundInfos != null && soundInfos.size() > 0) {
                for (SoundInfo item : soundInfos) {
                    TemplateMusics info = new TemplateMusics();
                    if (info.setData(item)) {
                        mSpeechList.add(info);
                    }
                }
            }
            soundInfos = mShortInfoImp.getSoundInfos();
            if (soundInfos != null && soundInfos.size() > 0) {
                for (SoundInfo item : soundInfos) {

                    TemplateMusics info = new TemplateMusics();
                    if (info.setData(item)) {
                        mSoundList.add(info);
                    }
                }
            }
            soundInfos = mShortInfoImp.getAudioInfoList();
            if (soundInfos != null && soundInfos.size() > 0) {
                for (SoundInfo item : soundInfos) {
                    TemplateMusics info = new TemplateMusics();
                    if (info.setData(item)) {
                        mDubbingList.add(info);
                    }
                }
            }

            mStickerList.clear();
            ArrayList<StickerInfo> stickerList = mShortInfoImp.getStickerList();
            if (stickerList != null && stickerList.size() > 0) {
                for (StickerInfo item : stickerList) {
                    if (item.getParentWidth() <= 0 || item.getParentHeight() <= 0) {
                        item.setParent(item.getParentWidth(), item.getParentHeight());
                    }
                    TemplateSticker info = new TemplateSticker();
                    if (info.setData(item)) {
                        mStickerList.add(info);
                    }
                }
            }
            mSubtitleList.clear();
            // The ending caption is added before the other captions; this extra entry is why the
            // text counts subtract one when mIsEnding is true.
            if (mIsEnding) {
                WordInfo caption = mShortInfoImp.getEndingText();
                if (caption != null) {
                    TemplateSubtitle info = new TemplateSubtitle();
                    if (info.setData(caption)) {
                        mSubtitleList.add(info);
                    }
                }
            }
            ArrayList<WordInfo> captionList = mShortInfoImp.getWordInfoList();
            if (captionList != null && captionList.size() > 0) {
                for (WordInfo item : captionList) {
                    TemplateSubtitle info = new TemplateSubtitle();
                    if (info.setData(item)) {
                        mSubtitleList.add(info);
                    }
                }
            }
            mWordTemplateList.clear();
            ArrayList<WordTemplateInfo> templateList = mShortInfoImp.getWordTemplateList();
            if (templateList != null && templateList.size() > 0) {
                for (WordTemplateInfo item : templateList) {
                    TemplateWordTemplate info = new TemplateWordTemplate();
                    if (info.setData(item)) {
                        mWordTemplateList.add(info);
                    }
                }
            }

            mWordExtList.clear();
            ArrayList<WordInfoExt> infoList = mShortInfoImp.getWordNewList();
            if (infoList != null && infoList.size() > 0) {
                for (WordInfoExt item : infoList) {
                    TemplateWordExt info = new TemplateWordExt();
                    if (info.setData(item)) {
                        mWordExtList.add(info);
                    }
                }
            }

            // Editor filters are split: one with media params becomes a toning and is not checked
            // further, one with a lookup config becomes a filter, and one with neither is dropped.
            mToningList.clear();
            mFilterList.clear();
            ArrayList<FilterInfo> filterList = mShortInfoImp.getFilterInfos();
            if (filterList != null && filterList.size() > 0) {
                for (FilterInfo item : filterList) {
                    if (item.getMediaParamImp() != null) {
                        TemplateToning info = new TemplateToning();
                        if (info.setData(item)) {
                            mToningList.add(info);
                        }
                        continue;
                    }
                    if (item.getLookupConfig() != null) {
                        TemplateFilter info = new TemplateFilter();
                        if (info.setData(item)) {
                            mFilterList.add(info);
                        }
                    }
                }
            }

            // Effects are cleared here but only refilled by setReplaceList, so that call has to
            // follow this one for effects to be written.
            mEffectList.clear();
            mDoodleList.clear();
            ArrayList<GraffitiInfo> graffitiList = mShortInfoImp.getGraffitiList();
            if (graffitiList != null && graffitiList.size() > 0) {
                for (GraffitiInfo item : graffitiList) {
                    TemplateDoodle info = new TemplateDoodle();
                    if (info.setData(item)) {
                        mDoodleList.add(info);
                    }
                }
            }
            mMosaicsList.clear();
            ArrayList<MOInfo> moList = mShortInfoImp.getMOInfos();
            if (moList != null && moList.size() > 0) {
                for (MOInfo item : moList) {
                    TemplateMosaics info = new TemplateMosaics();
                    if (info.setData(item)) {
                        mMosaicsList.add(info);
                    }
                }
            }
        }
    }

    /**
     * Builds editing data from the lists once and caches it; for old-format templates it delegates
     * to the old info on each call without caching here.
     */
    public ShortVideoInfoImp getShortInfoImp() {
        if (mTemplateOldInfo != null) {
            return mTemplateOldInfo.getShortInfoImp(mLocalPath);
        }
        if (mShortInfoImp == null) {
            mShortInfoImp = new ShortVideoInfoImp();
            mShortInfoImp.setPreviewSize(mTemplateBase.mWidth, mTemplateBase.mHeight);
            // The proportion is width over height, for example 720 by 1280 gives 0.5625; it is
            // skipped when height is not positive.
            if (mTemplateBase.mHeight > 0) {
                float proportion = mTemplateBase.mWidth * 1f / mTemplateBase.mHeight;
                mShortInfoImp.setProportion(0, proportion);
            }
            mShortInfoImp.setDuration(mTemplateBase.mDuration);

            MediaCoverInfo cover = mCoverInfo.getData(mLocalPath);
            if (cover != null) {
                //封面
                mShortInfoImp.setCoverInfo(cover);
                mShortInfoImp.setCoverCaption(cover.getCover());
            }
            // An empty list is set for fictitious CV first and then replaced by the speech tracks
            // further down.
            ArrayList<SoundInfo> soundInfos = new ArrayList<>();
            ArrayList<SoundInfo> fictitiousCvInfos = new ArrayList<>();
            for (TemplateMusics item : mMusicsList) {
                SoundInfo info = item.getData(mLocalPath);
                if (info != null) {
                    soundInfos.add(info);
                }
            }
            mShortInfoImp.setMusicInfos(soundInfos);
            mShortInfoImp.setFictitiousCvInfos(fictitiousCvInfos);
            soundInfos = new ArrayList<>();
            for (TemplateMusics item : mSoundList) {
                SoundInfo info = item.getData(mLocalPath);
                if (info != null) {
                    soundInfos.add(info);
                }
            }
            mShortInfoImp.setSoundInfos(soundInfos);

            soundInfos = new ArrayList<>();
            for (TemplateMusics item : mDubbingList) {
                SoundInfo info = item.getData(mLocalPath);
                if (info != null) {
                    soundInfos.add(info);
                }
            }
            mShortInfoImp.setAudioInfoList(soundInfos);

            soundInfos = new ArrayList<>();
            for (TemplateMusics item : mSpeechList) {
                SoundInfo info = item.getData(mLocalPath);
                if (info != null) {
                    soundInfos.add(info);
                }
            }
            mShortInfoImp.setFictitiousCvInfos(soundInfos);

            ArrayList<GraffitiInfo> graffitiList = new ArrayList<>();
            for (TemplateDoodle item : mDoodleList) {
                GraffitiInfo data = item.getData(mLocalPath);
                if (data != null) {
                    graffitiList.add(data);
                }
            }
            mShortInfoImp.setGraffitiList(graffitiList);

            //滤镜
            ArrayList<FilterInfo> filterList = new ArrayList<>();
            // Tonings and filters go into one list, tonings first.
            for (TemplateToning item : mToningList) {
                FilterInfo info = item.getData(mLocalPath);
                if (info != null) {
                    filterList.add(info);
                }
            }
            for (TemplateFilter item : mFilterList) {
                FilterInfo info = item.getData(mLocalPath);
                if (info != null) {
                    filterList.add(info);
                }
            }
            mShortInfoImp.setFilterInfos(filterList);

            // A watermark is set only when one was produced from the stored data.
            CollageInfo water = mWatermark.getData(mLocalPath);
            if (water != null) {
                mShortInfoImp.setWatermark(water);
            }

            //贴纸
            ArrayList<StickerInfo> stickerInfos = new ArrayList<>();
            for (TemplateSticker item : mStickerList) {
                StickerInfo info = item.getData(mLocalPath);
                if (info != null) {
                    stickerInfos.add(info);
                }
            }
            mShortInfoImp.setStickerList(stickerInfos);
            //mo
            ArrayList<MOInfo> moInfos = new ArrayList<>();
            for (TemplateMosaics item : mMosaicsList) {
                MOInfo info = item.getData(mLocalPath);
                if (info != null) {
                    moInfos.add(info);
                }
            }
            mShortInfoImp.setMOInfos(moInfos);

            //特效
            ArrayList<EffectInfo> effectInfos = new ArrayList<>();
            for (TemplateEffect item : mEffectList) {
                EffectInfo info = item.getData(mLocalPath);
                if (info != null) {
                    effectInfos.add(info);
                }
            }

            //画中画
            ArrayList<CollageInfo> collageInfos = new ArrayList<>();
            // Overlay effects are split: any effect not tagged "定格" is copied, given apply range
            // 0, linked to the overlay's media, tagged with the overlay id, moved into the global
            // effect list and removed from the media; "定格" effects stay on the media.
            for (TemplateOverlay item : mOverlayList) {
                CollageInfo info = item.getCollage(mLocalPath);
                if (info != null) {
                    collageInfos.add(info);
                    MediaObject mediaObject = info.getMediaObject();
                    ArrayList<EffectInfo> list = mediaObject.getEffectInfos();
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            EffectInfo temp = list.get(i);
                            EffectsTag tag = (EffectsTag) temp.getTag();
                            if (tag == null || !"定格".equals(tag.getEffectType())) {
                                EffectInfo tempInfo = temp.copy();
                                tempInfo.setApplyRange(0);
                                // For version 2 or lower, moved effects are shifted by the
                                // overlay's timelineFrom, for example by 4.0 for an overlay
                                // starting at 4.0; for version 3 and above the copy is not
                                // shifted.
                                if (this.mTemplateBase.getVersion() <= 2) {
                                    tempInfo.offset(mediaObject.getTimelineFrom());
                                }
                                tempInfo.setPIPMediaobject(mediaObject);
                                if (tag == null) {
                                    tag = new EffectsTag();
                                    tempInfo.setTag(tag);
                                }
                                tag.setPipId(info.getId());
                                effectInfos.add(tempInfo);

                                list.remove(i);
                                // The index is stepped back after a removal so the next effect,
                                // now at this index, is not skipped.
                                i--;
                            } else if (this.mTemplateBase.getVersion() >= 3) {
                                temp.offset(-mediaObject.getTimelineFrom());
                            }
                        }
                        mediaObject.setEffectInfos(list);
                    }
                }
            }
            mShortInfoImp.setCollageInfos(collageInfos);
            ArrayList<Scene> sceneList = new ArrayList<>();
            // Scenes follow the same split on their first media, without the range reset or the
            // picture-in-picture link; scenes that produce no media are left out entirely.
            for (TemplateScenes item : mScenesList) {
                Scene info = item.getScene(mLocalPath);
                if (info != null && info.getAllMedia().size() > 0) {
                    sceneList.add(info);
                    MediaObject mediaObject = info.getAllMedia().get(0);
                    ArrayList<EffectInfo> list = mediaObject.getEffectInfos();
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            EffectInfo temp = list.get(i);
                            EffectsTag tag = (EffectsTag) temp.getTag();
                            if (tag == null || !"定格".equals(tag.getEffectType())) {
                                EffectInfo tempInfo = temp.copy();
                                if (this.mTemplateBase.getVersion() <= 2) {
                                    tempInfo.offset(mediaObject.getTimelineFrom());
                                }
                                effectInfos.add(tempInfo);
                                list.remove(i);
                                i--;
                            } else if (this.mTemplateBase.getVersion() >= 3) {
                                temp.offset(-mediaObject.getTimelineFrom());
                            }
                        }
                        mediaObject.setEffectInfos(list);
                    }
                }
            }
            mShortInfoImp.setSceneList(sceneList);
            // Effects are set only after both loops so the global list holds template, overlay and
            // scene effects together.
            mShortInfoImp.setEffectInfos(effectInfos);

            ArrayList<WordInfoExt> shortInfoList = new ArrayList<>();
            // A CV word is linked back to its speech track by the path that writeInfo stored; each
            // matching track gives the sound the word's id and the word that sound's path, so the
            // last match wins.
            for (TemplateWordExt item : mWordExtList) {
                WordInfoExt info = item.getData(mLocalPath);
                if (info != null) {
                    if (info.isCV()) {
                        for (TemplateMusics music : mSpeechList) {
                            if (music.path.equals(item.speechPath)) {
                                SoundInfo sound = music.getData(mLocalPath);
                                if (sound != null) {
                                    sound.setId(info.getId());
                                    info.setSpeechPath(sound.getPath());
                                }
                            }
                        }
                    }
                    shortInfoList.add(info);
                }
            }

            // Plain subtitles are converted into extended words and appended after the extended
            // words in the same list.
            for (TemplateSubtitle item : mSubtitleList) {
                WordInfoExt info = item.getWordExt(mLocalPath);
                if (info != null) {
                    shortInfoList.add(info);
                }
            }
            mShortInfoImp.setWordNewList(shortInfoList);

            ArrayList<WordTemplateInfo> infoList = new ArrayList<>();
            // Word templates get the same speech linking by stored path as the extended words.
            for (TemplateWordTemplate item : mWordTemplateList) {
                WordTemplateInfo info = item.getData(mLocalPath);
                if (info != null) {
                    if (info.isCV()) {
                        for (TemplateMusics music : mSpeechList) {
                            if (music.path.equals(item.speechPath)) {
                                SoundInfo sound = music.getData(mLocalPath);
                                if (sound != null) {
                                    sound.setId(info.getId());
                                    info.setSpeechPath(sound.getPath());
                                }
                            }
                        }
                    }
                    infoList.add(info);
                }
            }
            mShortInfoImp.setWordTemplateList(infoList);
        }
        return mShortInfoImp;
    }
}
