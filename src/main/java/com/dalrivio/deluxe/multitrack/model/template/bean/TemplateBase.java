/*
 * Holds a template's header data and copies it to and from a JSON object supplied by the caller.
 * The data covers name, description, cover and video file names, duration, output size, content
 * counts, draft flag, creation time and format version. toInfo reads fields from JSON, and toJson
 * writes them into the given object and returns it. The cover and video names are resolved against
 * a template directory through PathUtils.
 */
package com.dalrivio.deluxe.multitrack.model.template.bean;

import com.dalrivio.deluxe.multitrack.utils.PathUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateBase {
    /**
     * Format version for new instances; toInfo replaces it with the JSON value, or 0 when the key
     * is absent.
     */
    public static final int VERSION = 3;
    public String mName, mDescription;
    public String mCover = "cover.jpg";
    public String mVideo = "video.mp4";
    public int mPictureNeed = 0;
    public int mVideoNeed = 0;
    public int mTextNeed = 0;
    public float mDuration;
    public int mVersion = VERSION;
    public int mWidth, mHeight;
    public long mCreateTime;
    /**
     * New instances start as drafts. toInfo reads back neither this flag nor the three need
     * counts, so those keep their current values.
     */
    public boolean mIsDraft = true;
    private static final String KEY_VER = "ver";
    private static final String KEY_NAME = "name";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_CREATION_TIME = "creationTime";
    private static final String KEY_COVER = "cover";
    private static final String KEY_VIDEO = "video";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_DRAFT = "draft";
    private static final String KEY_VIDEO_NEED = "video_need";
    private static final String KEY_PICTURE_NEED = "picture_need";
    private static final String KEY_TEXT_NEED = "text_need";
    private static final String KEY_SIZE = "size";
    private static final String KEY_SIZE_WIDTH = "width";
    private static final String KEY_SIZE_HEIGHT = "height";

    public TemplateBase() {
        mCreateTime = System.currentTimeMillis();
    }

    public String getCoverPath(String templateDir) {
        return PathUtils.getFilePath(templateDir, mCover);
    }

    public int getVersion() {
        return mVersion;
    }

    public String getVideoPath(String templateDir) {
        return PathUtils.getFilePath(templateDir, mVideo);
    }

    public void toInfo(JSONObject object) {
        if (object == null)
            return;
        mVersion = object.optInt(KEY_VER);
        mName = object.optString(KEY_NAME);
        mDescription = object.optString(KEY_DESCRIPTION);
        // A missing creation time becomes 0, replacing the time set by the constructor.
        mCreateTime = object.optLong(KEY_CREATION_TIME);
        mCover = object.optString(KEY_COVER);
        mVideo = object.optString(KEY_VIDEO);
        mDuration = (float) object.optDouble(KEY_DURATION);
        JSONObject sub = object.optJSONObject(KEY_SIZE);
        // Width and height change only when a size object is present.
        if (sub != null) {
            mWidth = sub.optInt(KEY_SIZE_WIDTH);
            mHeight = sub.optInt(KEY_SIZE_HEIGHT);
        }
    }

    /**
     * object must be non-null; it is filled in place and returned.
     */
    public JSONObject toJson(JSONObject object) {
        try {
            object.put(KEY_VER, mVersion);
            object.put(KEY_NAME, mName);
            object.put(KEY_DESCRIPTION, mDescription);
            // The current clock time is written rather than mCreateTime, so every save restamps
            // the template.
            object.put(KEY_CREATION_TIME, System.currentTimeMillis());
            object.put(KEY_COVER, mCover);
            object.put(KEY_VIDEO, mVideo);
            object.put(KEY_PICTURE_NEED, mPictureNeed);
            object.put(KEY_VIDEO_NEED, mVideoNeed);
            object.put(KEY_TEXT_NEED, mTextNeed);
            object.put(KEY_DRAFT, mIsDraft);
            object.put(KEY_DURATION, mDuration);
            JSONObject size = new JSONObject();
            size.put(KEY_SIZE_WIDTH, mWidth);
            size.put(KEY_SIZE_HEIGHT, mHeight);
            object.put(KEY_SIZE, size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
