/*
 * Holds the template record for one video effect. A builtInType of 0 means a resource folder on
 * disk, identified by name and network ids; any other value means a built-in type mapped through
 * TemplateUtils. setData takes the times, type and apply range from an EffectInfo, and the folder
 * details from its EffectsTag. moveFile copies the folder once, guarded by mSuccess, and readJson
 * and toJson round-trip the same eight keys. getData builds an EffectInfo once and caches it,
 * registering folder resources and reading a duration from config.json. setFreezePath only matters
 * if it is called before the first getData.
 */
package com.dalrivio.deluxe.multitrack.model.template.bean;

import android.text.TextUtils;

import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.net.JSONObjectEx;
import com.alvaza.models.EffectInfo;
import com.dalrivio.deluxe.multitrack.model.EffectsTag;
import com.dalrivio.deluxe.multitrack.model.template.BaseInfo;
import com.dalrivio.deluxe.multitrack.model.template.TemplateUtils;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateEffect implements BaseInfo<EffectInfo> {
    private static final String KEY_FOLDER_PATH = "folderPath";
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    private static final String KEY_BUILT_IN = "builtInType";
    private static final String KEY_CATEGORY_ID = "networkCategoryId";
    private static final String KEY_RESOURCE_ID = "networkResourceId";
    private static final String KEY_APPLY_RANGE = "nApplyRange";
    private static final String KEY_NAME = "name";
    public int nApplyRange;
    public String folderPath;
    public float timelineFrom;
    public float timelineTo;
    public int builtInType;
    public String networkCategoryId, networkResourceId;
    public String name;
    private EffectInfo mEffectInfo;
    private boolean mSuccess;
    /**
     * getData checks this only for emptiness, as part of the condition that picks the freeze
     * branch.
     */
    private String mFreezePath;

    @Override
    public boolean setData(EffectInfo data) {
        if (null != data) {
            // Times are stored as EffectInfo reports them, with no ms2s conversion, and getData
            // passes them back unchanged.
            timelineFrom = data.getStartTime();
            timelineTo = data.getEndTime();
            builtInType = TemplateUtils.getEffectIndex(data.getEffectType());
            nApplyRange = data.getApplyRange();
            Object obj = data.getTag();
            // The folder, name and network ids are copied only when the tag is an EffectsTag;
            // otherwise they keep their earlier values.
            if (obj instanceof EffectsTag) {
                EffectsTag tag = (EffectsTag) obj;
                folderPath = tag.getLocalPath();
                name = tag.getName();
                networkCategoryId = tag.getCategory();
                networkResourceId = tag.getResourceId();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean moveFile(String brand, String copyPath, String newPath) {
        if (TextUtils.isEmpty(folderPath))
            return false;
        // A previous full success short-circuits, leaving folderPath already pointing under
        // newPath.
        if (mSuccess)
            return true;
        mSuccess = true;
        File file = new File(folderPath);
        String fileName = file.getName();
        File desFile = new File(copyPath, fileName);
        // listFiles returns null when the path is not a directory or cannot be read, and the whole
        // path is then copied.
        File[] fileList = file.listFiles();
        // When the folder holds exactly one entry, that entry is copied to copyPath/<folder name>,
        // dropping one level of nesting. For example, "fx/abc" holding only "inner" copies "inner"
        // to copyPath/abc.
        if (null != fileList && fileList.length == 1) {
            FileUtils.syncCopyFolder(fileList[0], desFile, new FileUtils.IExport2() {
                @Override
                public boolean onProgress(int total, int current) {
                    return false;
                }

                @Override
                public void onError() {
                    mSuccess = false;
                }
            });
        } else {
            FileUtils.syncCopyFolder(file, desFile, new FileUtils.IExport2() {
                @Override
                public boolean onProgress(int total, int current) {
                    return false;
                }

                @Override
                public void onError() {
                    mSuccess = false;
                }
            });
        }
        if (!mSuccess)
            return false;
        // Rewritten only after a successful copy, so a failed move can be retried from the
        // original folder.
        folderPath = newPath + "/" + fileName;
        return true;
    }

    @Override
    public boolean readJson(JSONObject json) {
        if (json == null) return false;
        // Missing keys give "" for strings and 0 for ints, so a record without builtInType takes
        // the folder branch in getData.
        folderPath = json.optString(KEY_FOLDER_PATH);
        timelineFrom = (float) json.optDouble(KEY_TIME_LINE_FROM);
        if (timelineFrom < 0)
            timelineFrom = 0;
        timelineTo = (float) json.optDouble(KEY_TIME_LINE_TO);
        builtInType = json.optInt(KEY_BUILT_IN);
        networkCategoryId = json.optString(KEY_CATEGORY_ID);
        networkResourceId = json.optString(KEY_RESOURCE_ID);
        nApplyRange = json.optInt(KEY_APPLY_RANGE);
        name = json.optString(KEY_NAME);
        return true;
    }

    public void setFreezePath(String freezePath) {
        mFreezePath = freezePath;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_FOLDER_PATH, folderPath);
            json.put(KEY_TIME_LINE_FROM, timelineFrom);
            json.put(KEY_TIME_LINE_TO, timelineTo);
            json.put(KEY_BUILT_IN, builtInType);
            json.put(KEY_CATEGORY_ID, networkCategoryId);
            json.put(KEY_RESOURCE_ID, networkResourceId);
            json.put(KEY_APPLY_RANGE, nApplyRange);
            json.put(KEY_NAME, name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public EffectInfo getData(String brand) {
        if (null == mEffectInfo) {
            int duration = 0;
            if (builtInType == 0) {
                String path = PathUtils.getFilePath(brand, folderPath);
                // A missing folder returns null without caching anything, so a later call retries.
                if (!FileUtils.isExist(path))
                    return mEffectInfo;
                mEffectInfo = new EffectInfo();
                EffectsTag tag = new EffectsTag();
                tag.setName(name);
                tag.setLocalPath(path);
                tag.setId(Utils.getId());
                tag.setCategory(networkCategoryId);
                tag.setResourceId(networkResourceId);
                int mFilterId;
                // The freeze branch needs both this category id and a freeze path. It sets a fixed
                // effect type and skips config.json, so duration stays 0.
                if ("57685258".equals(networkCategoryId)
                        && !TextUtils.isEmpty(mFreezePath)) {
                    mFilterId = TemplateUtils.registeredEffect(path);
                    tag.setEffectType("\u5b9a\u683c");
                } else {
                    mFilterId = TemplateUtils.registeredEffect(path);
                    // config.json inside the resolved folder supplies "duration", defaulting to
                    // 0.0, which is converted with s2ms and stored on the tag.
                    String configPath = PathUtils.getFilePath(path, "config.json");
                    String config = FileUtils.readTxtFile(configPath);
                    if (!TextUtils.isEmpty(config)) {
                        try {
                            JSONObjectEx json = new JSONObjectEx(config);
                            double time = json.optDouble("duration", 0.0);
                            duration = Utils.s2ms((float) time);
                            tag.setDuration(duration);
                        } catch (JSONException e) {
                            // A malformed config leaves duration at 0.
                            e.printStackTrace();
                        }
                    }
                }
                // A zero id means registration failed; mEffectInfo is cleared, so a later call
                // retries.
                if (0 == mFilterId) {
                    mEffectInfo = null;
                    return null;
                }
                mEffectInfo.setTag(tag);
                mEffectInfo.setFilterId(mFilterId);
                mEffectInfo.setApplyRange(nApplyRange);
            } else {
                // Built-in effects get no tag, filter id or apply range, only the mapped type.
                mEffectInfo = new EffectInfo(TemplateUtils.getEffectType(builtInType));
            }
            // The duration goes back through ms2s before the compare. For example, a result of 2.5
            // with a span of 3 − 1 = 2 gives setDuration(2). A result of 0, as in the built-in and
            // freeze branches or when no config is present, gives setDuration(0) for any
            // non-negative span.
            float ms2s = Utils.ms2s(duration);
            if (ms2s > timelineTo - timelineFrom) {
                mEffectInfo.setDuration(timelineTo - timelineFrom);
            } else {
                mEffectInfo.setDuration(0);
            }
            mEffectInfo.setTimelineRange(timelineFrom, timelineTo);
        }
        return mEffectInfo;
    }
}
