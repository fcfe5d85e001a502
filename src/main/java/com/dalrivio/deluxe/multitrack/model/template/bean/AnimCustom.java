/*
 * Converts an animation's settings between an AnimInfo and a JSON record of folder path, duration,
 * zero-based type, network category and resource ids, and cycle duration. setData captures an
 * AnimInfo and derives a folder name from its name, its path or a fresh id. moveFile then copies
 * the animation files into sourceDir under that name and points folderPath at the same name under
 * targetDir. readJson and toJson persist the fields. getData rebuilds an AnimInfo, resolving
 * folderPath against a directory, and caches it only when TemplateUtils accepts its registration.
 */
package com.dalrivio.deluxe.multitrack.model.template.bean;

import android.text.TextUtils;

import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.deluxe.multitrack.model.AnimInfo;
import com.dalrivio.deluxe.multitrack.model.template.BaseInfo;
import com.dalrivio.deluxe.multitrack.model.template.TemplateUtils;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import app.util.helpers.GeneralHelpers;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AnimCustom implements BaseInfo<AnimInfo> {
    public String folderPath;
    public float duration;
    /**
     * Stored one lower than AnimInfo's anim type: setData subtracts one and getData adds it back,
     * so anim type 3 is saved as 2.
     */
    public int type;
    public String networkCategoryId;
    public String networkResourceId;
    public float cycleDuration;

    private static final String KEY_FOLDER_PATH = "folderPath";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_TYPE = "type";
    private static final String KEY_CATEGORY_ID = "networkCategoryId";
    private static final String KEY_RESOURCE_ID = "networkResourceId";
    private static final String KEY_CELLE_DURATION = "cycleDuration";

    /**
     * Set only by setData and never written by toJson, so after readJson it stays null and
     * moveFile falls back to the source file's own name.
     */
    private String name;
    /**
     * Once built, later getData calls return this cached object whatever dir they pass.
     */
    private AnimInfo mAnimInfo;

    /**
     * Lets moveFile copy at most once per instance: after one successful copy, later calls return
     * true without copying again.
     */
    private boolean mSuccess;

    @Override
    public AnimInfo getData(String dir) {
        if (mAnimInfo == null) {
            String filePath = PathUtils.getFilePath(dir, folderPath);

            mAnimInfo = new AnimInfo(type + 1, duration);
            mAnimInfo.setLocalFilePath(filePath);

            mAnimInfo.setNetworkId(networkCategoryId, networkResourceId);
            mAnimInfo.setCycleDuration(cycleDuration);

            // A rejected registration leaves the cache null, so getData returns null now and
            // rebuilds on the next call.
            if (!TemplateUtils.registeredAnim(mAnimInfo)) {
                mAnimInfo = null;
            }
        }
        return mAnimInfo;
    }

    @Override
    public boolean setData(AnimInfo data) {
        if (data != null) {
            folderPath = data.getLocalFilePath();
            duration = data.getAnimDuration();
            type = data.getAnimType() - 1;
            // Folder name precedence is the hash of the anim name, then the hash of folderPath,
            // then Utils.getId(); for example, a name of "a" gives "97".
            if (!TextUtils.isEmpty(data.getName())) {
                name = String.valueOf(data.getName().hashCode());
            } else if (!TextUtils.isEmpty(folderPath)) {
                name = String.valueOf(folderPath.hashCode());
            } else {
                name = String.valueOf(Utils.getId());
            }

            networkCategoryId = data.getCategory();
            networkResourceId = data.getResourceId();
            cycleDuration = data.getCycleDuration();

            return true;
        }
        return false;
    }

    @Override
    public boolean moveFile(String assetDir, String sourceDir, String targetDir) {
        // With an empty sourceDir or folderPath nothing is copied and the result is false.
        if (!TextUtils.isEmpty(sourceDir) && !TextUtils.isEmpty(folderPath)) {
            if (mSuccess) {
                return true;
            }
            // Set before copying so the onError callback can clear it, and the check after the
            // copy then sees the failure.
            mSuccess = true;

            // Prefers a child named "file" inside folderPath and otherwise copies folderPath
            // itself.
            File src = new File(folderPath, "file");
            if (!FileUtils.isExist(src)) {
                src = new File(folderPath);
            }
            // the copied folder and the recorded path must use the same name
            String targetName = TextUtils.isEmpty(name) ? src.getName() : name;
            FileUtils.syncCopyFolder(src, new File(sourceDir, targetName), new FileUtils.IExport2() {
                @Override
                public boolean onProgress(int progress, int total) {
                    return false;
                }

                @Override
                public void onError() {
                    mSuccess = false;
                }
            });
            if (!mSuccess) {
                return false;
            }

            // The recorded path uses targetDir while the copy went into sourceDir; with targetDir
            // "t" and name "97" this gives "t/97".
            folderPath = GeneralHelpers.concatTwo(targetDir, "/").append(targetName).toString();

            return true;
        }
        return false;
    }

    @Override
    public boolean readJson(JSONObject eObj) {
        if (eObj == null) {
            return false;
        }
        // Missing keys give "" for strings, NaN for the doubles and 0 for type.
        folderPath = eObj.optString(KEY_FOLDER_PATH);
        duration = (float) eObj.optDouble(KEY_DURATION);
        type = eObj.optInt(KEY_TYPE);
        networkCategoryId = eObj.optString(KEY_CATEGORY_ID);
        networkResourceId = eObj.optString(KEY_RESOURCE_ID);
        cycleDuration = (float) eObj.optDouble(KEY_CELLE_DURATION);

        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject eObj = new JSONObject();
        // Without a folder path nothing is persisted, so the record is an empty object.
        if (TextUtils.isEmpty(folderPath)) {
            return eObj;
        }

        try {
            eObj.put(KEY_FOLDER_PATH, folderPath);
            eObj.put(KEY_DURATION, duration);
            eObj.put(KEY_TYPE, type);
            eObj.put(KEY_CATEGORY_ID, networkCategoryId);
            eObj.put(KEY_RESOURCE_ID, networkResourceId);
            eObj.put(KEY_CELLE_DURATION, cycleDuration);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eObj;
    }
}
