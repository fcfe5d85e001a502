/*
 * Holds the template record for a cover: an image path plus a list of caption word entries.
 * setData takes only the path from a MediaCoverInfo, and readJson restores both the path and the
 * word list. moveFile copies the image into copyPath as cover.jpg and has each word entry move
 * itself into a "Subtitle" directory. Only after all of that succeeds does it point coverPath at
 * newPath. getData builds a MediaCoverInfo once and caches it in mMediaCoverInfo. mSuccess is
 * shared by moveFile calls, so after one full success, later calls return true without copying
 * again.
 */
package com.dalrivio.deluxe.multitrack.model.template.bean;

import android.graphics.RectF;
import android.text.TextUtils;

import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.caption.CaptionLiteObject;
import com.dalrivio.deluxe.multitrack.model.MediaCoverInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import com.dalrivio.deluxe.multitrack.model.template.BaseInfo;
import com.dalrivio.deluxe.multitrack.model.template.TemplateUtils;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateCover implements BaseInfo<MediaCoverInfo> {
    private static final String KEY_WORD = "coverSubtitleEx";
    private static final String KEY_COVER_PATH = "coverPath";
    /**
     * Filled by readJson, moved by moveFile and turned into WordInfoExt objects by getData.
     */
    public final ArrayList<TemplateWordExt> wordExtList = new ArrayList<>();
    public String coverPath;
    /**
     * Set by the first getData call that produces a cover, then returned unchanged, so later field
     * changes are not reflected.
     */
    private MediaCoverInfo mMediaCoverInfo;
    /**
     * Written by moveFile and by the copy's onError callback; stays true only while every step of
     * the last move succeeded.
     */
    private boolean mSuccess;

    @Override
    public boolean setData(MediaCoverInfo data) {
        if (null != data) {
            coverPath = data.getCoverPath();
            return true;
        }
        return false;
    }

    @Override
    public boolean moveFile(String brand, String copyPath, String newPath) {
        // Both the destination and the source path are required; returning here leaves mSuccess
        // untouched.
        if (TextUtils.isEmpty(copyPath) || TextUtils.isEmpty(coverPath))
            return false;
        if (mSuccess)
            return true;
        // Set before the copy so that onError, if the copy fails, can clear it; the value is read
        // as soon as syncCopyFile returns.
        mSuccess = true;
        File sourceFile = new File(coverPath);
        File desFile = new File(copyPath, "cover.jpg");
        FileUtils.syncCopyFile(sourceFile, desFile, new FileUtils.IExport2() {
            @Override
            public boolean onProgress(int total, int current) {
                return false;
            }

            @Override
            public void onError() {
                mSuccess = false;
            }
        });
        if (!mSuccess)
            return false;
        // 添加该封面的文字内容
        if (wordExtList.size() > 0) {
            // Word entries go to a Subtitle directory made by TemplateUtils.mkDir, not to
            // copyPath.
            String path = TemplateUtils.mkDir(brand, "Subtitle");
            for (int i = 0; i < wordExtList.size(); i++) {
                if (!wordExtList.get(i).moveFile(brand, path,
                        "Subtitle")) {
                    // Clearing the flag means the next call copies the image and the words again.
                    // coverPath still names the source because the rewrite below is skipped.
                    mSuccess = false;
                    return false;
                }
            }
        }
        // For example, newPath "t/1" gives "t/1/cover.jpg".
        coverPath = newPath + "/" + "cover.jpg";
        return true;
    }

    @Override
    public boolean readJson(JSONObject json) {
        if (null == json) return false;
        // optString yields "" for a missing key, which getData treats as a video cover.
        coverPath = json.optString(KEY_COVER_PATH);
        // Cleared so that repeated reads replace the list instead of appending to it; entries
        // whose readJson returns false are dropped.
        wordExtList.clear();
        JSONArray jArr = json.optJSONArray(KEY_WORD);
        if (null != jArr) {
            int length = jArr.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jArr.optJSONObject(i);
                TemplateWordExt wordExt = new TemplateWordExt();
                if (wordExt.readJson(jsonObject))
                    wordExtList.add(wordExt);
            }
        }
        return true;
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    public JSONObject toJson(JSONObject json) {
        // Only the cover path key is added to the caller's object, and nothing is added when the
        // path is empty.
        if (TextUtils.isEmpty(coverPath))
            return json;
        try {
            json.put(KEY_COVER_PATH, coverPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public MediaCoverInfo getData(String brand) {
        // If coverPath is set but the file does not exist, nothing is built, null is returned and
        // a later call tries again.
        if (null == mMediaCoverInfo) {
            if (!TextUtils.isEmpty(coverPath)) {
                String path = PathUtils.getFilePath(brand, coverPath);
                if (PathUtils.fileExists(path)) {
                    mMediaCoverInfo = new MediaCoverInfo();
                    CaptionLiteObject cover = new CaptionLiteObject(null, path);
                    // The image spans the unit rectangle, 0 to 1 on both axes, and is shown from
                    // time 0 to EditValueUtils.COVER_TIME.
                    cover.setShowRectF(new RectF(0, 0, 1, 1));
                    cover.setTimelineRange(0f, EditValueUtils.COVER_TIME);
                    mMediaCoverInfo.setCover(cover);
                    mMediaCoverInfo.setCoverVideo(false);
                    mMediaCoverInfo.setChange(true);
                    mMediaCoverInfo.setPhotoPath(path);
                }
            } else {
                // With no image path, the cover is marked as coming from the video and as
                // unchanged.
                mMediaCoverInfo = new MediaCoverInfo();
                mMediaCoverInfo.setCoverVideo(true);
                mMediaCoverInfo.setChange(false);
            }
            if (null != mMediaCoverInfo) {
                ArrayList<WordInfoExt> data = new ArrayList<>();
                // Word entries whose getData returns null are left out of the cover's list.
                for (TemplateWordExt wordExt : wordExtList) {
                    WordInfoExt extData = wordExt.getData(brand);
                    if (null != extData) {
                        data.add(extData);
                    }
                }
                mMediaCoverInfo.setWordInfoExtList(data);
            }
        }
        return mMediaCoverInfo;
    }
}
