/*
 * Stores one template transition as plain fields that round-trip through JSON, and turns them into
 * a Transition for playback. setData fills the fields from an existing Transition. toJson and
 * readJson persist them. moveFile copies the transition's file or folder beside the template and
 * rewrites folderPath to point at the copy. getData builds the Transition from rootPath plus
 * folderPath, and both getData and moveFile keep their first successful result on the instance
 * instead of redoing the work.
 */
package com.dalrivio.deluxe.multitrack.model.template.bean;

import android.text.TextUtils;

import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.dalrivio.deluxe.multitrack.model.TransitionTagInfo;
import com.dalrivio.deluxe.multitrack.model.template.BaseInfo;
import com.dalrivio.deluxe.multitrack.model.template.TemplateUtils;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;

import app.util.helpers.GeneralHelpers;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转场对象
 */
public class TemplateTransition implements BaseInfo<Transition> {
    private static final String KEY_FOLDER_PATH = "folderPath";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_BUILT_IN = "type";
    private static final String KEY_CATEGORY_ID = "networkCategoryId";
    private static final String KEY_RESOURCE_ID = "networkResourceId";
    /**
     * 动画路径
     */
    public String folderPath;
    /**
     * 转场时长
     */
    public float duration;
    /**
     * 转场类型索引
     */
    public int builtInType;
    /**
     * 素材分类Id
     */
    public String networkCategoryId;
    /**
     * 素材Id
     */
    public String networkResourceId;
    /**
     * Built by the first getData call that succeeds; later calls return it whatever rootPath they
     * pass.
     */
    private Transition mTransition;
    /**
     * Set once a copy finishes without error, so further moveFile calls skip copying and report
     * success.
     */
    private boolean mSuccess;

    @Override
    public boolean moveFile(String cachePath, String copyToPath, String parentPath) {
        if (mSuccess) {
            return true;
        }
        // Raised before copying so the error callback can clear it; a failed call leaves it false
        // and the next call copies again.
        mSuccess = true;
        File srcFile = new File(folderPath);
        if (srcFile.isDirectory()) {
            // 如果是文件夹,则遍历复制所有文件以及子目录下文件
            String name = String.valueOf(folderPath.hashCode());
            File dstFile = new File(copyToPath, name);
            FileUtils.syncCopyFolder(srcFile,
                    dstFile, new FileUtils.IExport2() {

                        @Override
                        public boolean onProgress(int progress, int max) {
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
            // The new path is relative to parentPath rather than copyToPath; getData later joins
            // it with rootPath through PathUtils.getFilePath.
            folderPath = GeneralHelpers.concatThreeStrings(parentPath, "/", name);
        } else {
            File dstFile = new File(copyToPath, srcFile.getName());
            FileUtils.syncCopyFile(srcFile, dstFile, new FileUtils.IExport2() {
                @Override
                public boolean onProgress(int progress, int max) {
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
            folderPath = GeneralHelpers.concatTwo(parentPath, "/").append(srcFile.getName()).toString();
        }
        return true;
    }

    @Override
    public boolean readJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }
        folderPath = jsonObject.optString(KEY_FOLDER_PATH);
        // A missing duration gives the transition's default duration.
        duration = (float) jsonObject.optDouble(KEY_DURATION, Transition.DEFAULT_DURATION);
        builtInType = jsonObject.optInt(KEY_BUILT_IN);
        networkCategoryId = jsonObject.optString(KEY_CATEGORY_ID);
        networkResourceId = jsonObject.optString(KEY_RESOURCE_ID);
        return true;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        // With no path nothing is written, and reading that empty object back gives an empty
        // folderPath and the default duration.
        if (TextUtils.isEmpty(folderPath)) {
            return jsonObject;
        }
        try {
            jsonObject.put(KEY_FOLDER_PATH, folderPath);
            jsonObject.put(KEY_DURATION, duration);
            jsonObject.put(KEY_BUILT_IN, builtInType);
            jsonObject.put(KEY_CATEGORY_ID, networkCategoryId);
            jsonObject.put(KEY_RESOURCE_ID, networkResourceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public Transition getData(String rootPath) {
        if (mTransition == null) {
            // builtInType is the index produced by TemplateUtils.getTransitionIndex in setData,
            // turned back into a type here.
            TransitionType type = TemplateUtils.getTransitionType(builtInType);
            String path = PathUtils.getFilePath(rootPath, folderPath);
            if (type == TransitionType.TRANSITION_CUSTOM_FILTER_ID) {
                // The custom transition is registered from its file. A negative result is used by
                // its absolute value as an index into TransitionType.values(), and an index past
                // the end builds nothing. A positive result is the registered id.
                int id = TemplateUtils.registeredTransition(path);
                if (id < 0) {
                    if (Math.abs(id) < 0) {
                        return mTransition;
                    }
                    if (Math.abs(id) >= TransitionType.values().length) {
                        return mTransition;
                    }
                    type = TransitionType.values()[Math.abs(id)];
                    // 使用内置特效
                    mTransition = new Transition(type);
                } else {
                    // An id of zero builds nothing, so getData returns null and tries again on the
                    // next call.
                    if (id <= 0) {
                        return mTransition;
                    }
                    mTransition = new Transition(id);
                }
            } else {
                // The gray type always takes the path, even when no file is there; any other type
                // falls back to its plain form when path does not exist.
                if (type == TransitionType.TRANSITION_GRAY || FileUtils.isExist(path)) {
                    mTransition = new Transition(type, path);
                } else {
                    mTransition = new Transition(type);
                }
            }
            mTransition.setDuration(duration);

            // The tag carries the category, resource id and resolved path so setData can restore
            // them later.
            TransitionTagInfo transitionTagInfo = new TransitionTagInfo();
            transitionTagInfo.setSortId(networkCategoryId);
            transitionTagInfo.setResourceId(networkResourceId);
            transitionTagInfo.setPath(path);
            mTransition.setTag(transitionTagInfo);
        }
        return mTransition;
    }

    @Override
    public boolean setData(Transition transition) {
        if (transition != null) {
            // The gray alpha path is only a fallback; when the transition carries a tag, the tag's
            // path replaces it below.
            folderPath = transition.getGrayAlphaPath();
            duration = transition.getDuration();
            builtInType = TemplateUtils.getTransitionIndex(transition.getType());
            TransitionTagInfo tag = (TransitionTagInfo) transition.getTag();
            if (tag != null) {
                folderPath = tag.getPath();
                networkCategoryId = tag.getSortId();
                networkResourceId = tag.getResourceId();
            }
            return true;
        }
        return false;
    }
}
