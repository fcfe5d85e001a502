/*
 * Holds the template record for a lookup filter: the path of its filter file, the intensity, a
 * timeline range in seconds and network ids. setData copies these from a FilterInfo that has a
 * lookup config, converting milliseconds with Utils.ms2s. moveFile copies the single file into
 * copyPath once, guarded by mSuccess, then points folderPath under newPath. getData resolves the
 * path against brand, then builds a FilterInfo once and caches it, converting times back with
 * Utils.s2ms.
 */
package com.dalrivio.deluxe.multitrack.model.template.bean;

import android.text.TextUtils;

import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.deluxe.multitrack.model.FilterInfo;
import com.dalrivio.deluxe.multitrack.model.template.BaseInfo;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateFilter implements BaseInfo<FilterInfo> {
    private static final String KEY_FOLDER_PATH = "lookUpFilterPath";
    private static final String KEY_LOOK_UP_FILTER_INTENSITY = "lookUpFilterIntensity";
    private static final String KEY_TIME_LINE_FROM = "timelineFrom";
    private static final String KEY_TIME_LINE_TO = "timelineTo";
    private static final String KEY_CATEGORY_ID = "networkCategoryId";
    private static final String KEY_RESOURCE_ID = "networkResourceId";
    public String folderPath;
    public float timelineFrom;
    public float timelineTo;
    public String networkCategoryId, networkResourceId;
    /**
     * Used as the VisualFilterConfig default value in getData; NaN when the key was missing from
     * JSON.
     */
    private float lookUpFilterIntensity;
    private FilterInfo mFilterInfo;
    private boolean mSuccess;

    @Override
    public boolean setData(FilterInfo data) {
        // Without a lookup config, this returns false and every field keeps its earlier value.
        if (null != data && null != data.getLookupConfig()) {
            VisualFilterConfig lookupConfig = data.getLookupConfig();
            if (null != lookupConfig) {
                folderPath = lookupConfig.getFilterFilePath();
                lookUpFilterIntensity = lookupConfig.getDefaultValue();
            }
            timelineFrom = Utils.ms2s(data.getStartTime());
            timelineTo = Utils.ms2s(data.getEndTime());
            networkCategoryId = data.getCategory();
            networkResourceId = data.getResourceId();
            return true;
        }
        return false;
    }

    @Override
    public boolean moveFile(String brand, String copyPath, String newPath) {
        if (TextUtils.isEmpty(folderPath))
            return false;
        if (mSuccess)
            return true;
        mSuccess = true;
        File file = new File(folderPath);
        String name = file.getName();
        // The path names a single file, copied with syncCopyFile under its own name; onError
        // clears mSuccess so that the check below fails.
        FileUtils.syncCopyFile(file, new File(copyPath, name), new FileUtils.IExport2() {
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
        // Set only after a successful copy, so a failed move can be retried from the original
        // file.
        folderPath = newPath + "/" + name;
        return true;
    }

    @Override
    public boolean readJson(JSONObject json) {
        if (json == null) return false;
        folderPath = json.optString(KEY_FOLDER_PATH);
        // optDouble yields NaN for a missing key; NaN survives the < 0 clamp, and toJson skips NaN
        // values.
        lookUpFilterIntensity = (float) json.optDouble(KEY_LOOK_UP_FILTER_INTENSITY);
        timelineFrom = (float) json.optDouble(KEY_TIME_LINE_FROM);
        if (timelineFrom < 0)
            timelineFrom = 0;
        timelineTo = (float) json.optDouble(KEY_TIME_LINE_TO);
        networkCategoryId = json.optString(KEY_CATEGORY_ID);
        networkResourceId = json.optString(KEY_RESOURCE_ID);
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_FOLDER_PATH, folderPath);
            // org.json rejects NaN doubles with a JSONException. Without these guards, one NaN
            // would abort the try block and drop the keys written after it.
            if (!Float.isNaN(lookUpFilterIntensity))
                json.put(KEY_LOOK_UP_FILTER_INTENSITY, lookUpFilterIntensity);
            if (!Float.isNaN(timelineFrom))
                json.put(KEY_TIME_LINE_FROM, timelineFrom);
            if (!Float.isNaN(timelineTo))
                json.put(KEY_TIME_LINE_TO, timelineTo);
            json.put(KEY_CATEGORY_ID, networkCategoryId);
            json.put(KEY_RESOURCE_ID, networkResourceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public FilterInfo getData(String brand) {
        if (null == mFilterInfo) {
            VisualFilterConfig config;
            if (TextUtils.isEmpty(folderPath)) {
                // An empty path builds the config from the value 0 rather than from a file.
                config = new VisualFilterConfig(0);
            } else {
                String path = PathUtils.getFilePath(brand, folderPath);
                // A missing file returns null without caching anything, so a later call retries.
                if (!FileUtils.isExist(path))
                    return mFilterInfo;
                config = new VisualFilterConfig(path);
            }
            config.setDefaultValue(lookUpFilterIntensity);
            mFilterInfo = new FilterInfo(config, 0, null);
            mFilterInfo.setNetworkId(networkCategoryId, networkResourceId);
            // The seconds are converted back with s2ms, the inverse of the ms2s applied in
            // setData.
            mFilterInfo.setLineTime(Utils.s2ms(timelineFrom), Utils.s2ms(timelineTo));
        }
        return mFilterInfo;
    }
}
