/*
 * Parses a JSON object holding captions, scenes, audios and exportInfo into CaptionOld, MediaOld
 * and AudioOld lists plus an ExportInfoOld, then turns those lists into a ShortVideoInfoImp.
 * readInfo must run before getShortInfoImp. getShortInfoImp builds its result on the first call
 * and returns that same object afterwards, so a later readInfo does not change it. Entries that
 * fail to read, and items whose getData gives null, are left out, so the built lists can be
 * shorter than the JSON arrays.
 */
package com.dalrivio.deluxe.multitrack.model.template.bean;

import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.model.ShortVideoInfoImp;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfo;
import com.dalrivio.deluxe.multitrack.model.template.old.AudioOld;
import com.dalrivio.deluxe.multitrack.model.template.old.CaptionOld;
import com.dalrivio.deluxe.multitrack.model.template.old.ExportInfoOld;
import com.dalrivio.deluxe.multitrack.model.template.old.MediaOld;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TemplateOldInfo {
    private static final String KEY_CAPTION = "captions";
    private static final String KEY_SCENE = "scenes";
    private static final String KEY_AUDIO = "audios";
    private static final String KEY_EXPORT_INFO = "exportInfo";
    private final ArrayList<CaptionOld> mCaptionList = new ArrayList<>();  //字幕
    private final ArrayList<MediaOld> mSceneList = new ArrayList<>();      //媒体
    private final ArrayList<AudioOld> mAudioList = new ArrayList<>();      //虚拟多段音频

    /**
     * Final and filled in place by readInfo, so getExportInfo returns the same object across
     * reads.
     */
    private final ExportInfoOld mExportInfo = new ExportInfoOld();

    public ExportInfoOld getExportInfo() {
        return mExportInfo;
    }

    /**
     * Returns the live list that readInfo clears and refills, not a copy.
     */
    public ArrayList<MediaOld> getSceneList() {
        return mSceneList;
    }

    private ShortVideoInfoImp mShortInfoImp;

    /**
     * path is handed to each item's getData and only matters on the first call, when the result is
     * built.
     */
    public ShortVideoInfoImp getShortInfoImp(String path) {
        if (null == mShortInfoImp) {
            mShortInfoImp = new ShortVideoInfoImp();

            ArrayList<SoundInfo> musicInfos = new ArrayList<>();
            for (AudioOld obj : mAudioList) {
                SoundInfo data = obj.getData(path);
                if (null != data) {
                    musicInfos.add(data);
                }
            }
            mShortInfoImp.setMusicInfos(musicInfos);

            ArrayList<WordInfo> wordInfoList = new ArrayList<>();
            for (CaptionOld captionOld : mCaptionList) {
                WordInfo wordInfo = captionOld.getData(path);
                if (null != wordInfo) {
                    wordInfoList.add(wordInfo);
                }
            }
            mShortInfoImp.setWordInfoList(wordInfoList);

            ArrayList<Scene> sceneList = new ArrayList<>();
            // Each media item gets its own new Scene holding only that one media object, in list
            // order.
            for (MediaOld obj : mSceneList) {
                MediaObject data = obj.getData(path);
                if (null != data) {
                    Scene scene = VirtualVideo.createScene();
                    scene.addMedia(data);
                    sceneList.add(scene);
                }
            }
            mShortInfoImp.setSceneList(sceneList);
        }
        return mShortInfoImp;
    }

    public void readInfo(JSONObject jsonObject) {
        if (null == jsonObject) {
            return;
        }
        // All three lists are emptied first, so a second call replaces their contents rather than
        // appending. The export info is instead read again into the same object.
        mCaptionList.clear();
        mSceneList.clear();
        mAudioList.clear();
        JSONArray captionArray = jsonObject.optJSONArray(KEY_CAPTION);
        if (null != captionArray) {
            for (int i = 0; i < captionArray.length(); i++) {
                JSONObject info = captionArray.optJSONObject(i);
                CaptionOld captionOld = new CaptionOld();
                boolean ret = captionOld.readInfo(info);
                if (ret) {
                    mCaptionList.add(captionOld);
                }
            }
        }
        JSONArray sceneArray = jsonObject.optJSONArray(KEY_SCENE);
        if (null != sceneArray) {
            for (int i = 0; i < sceneArray.length(); i++) {
                JSONObject info = sceneArray.optJSONObject(i);
                MediaOld mediaOld = new MediaOld();
                boolean ret = mediaOld.readInfo(info);
                if (ret) {
                    mSceneList.add(mediaOld);
                }
            }
        }

        JSONArray audioArray = jsonObject.optJSONArray(KEY_AUDIO);
        if (null != audioArray) {
            for (int i = 0; i < audioArray.length(); i++) {
                JSONObject info = audioArray.optJSONObject(i);
                AudioOld audioOld = new AudioOld();
                boolean ret = audioOld.readInfo(info);
                if (ret) {
                    mAudioList.add(audioOld);
                }
            }
        }

        // The export info is read even when the key is missing, in which case optJSONObject hands
        // it null.
        mExportInfo.readInfo(jsonObject.optJSONObject(KEY_EXPORT_INFO));
    }
}
