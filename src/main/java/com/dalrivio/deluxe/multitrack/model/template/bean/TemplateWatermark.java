/*
 * Holds one watermark image of a template as a path plus crop rectangle, display rectangle, alpha,
 * angle, group and lock type, and converts it to and from a CollageInfo and a ReplaceMedia.
 * getData loads the image into a MediaObject and scales the stored crop fractions to pixels.
 * getReplace wraps that result for replacement, and setReplace writes an edited ReplaceMedia back,
 * turning pixels into fractions again. moveFile copies the image next to the template and needs
 * setContext called first. readJson and toJson persist the fields, storing the lock type by its
 * ordinal.
 */
package com.dalrivio.deluxe.multitrack.model.template.bean;

import android.content.Context;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;

import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.template.LockingType;
import com.dalrivio.deluxe.multitrack.model.template.ReplaceMedia;
import com.dalrivio.deluxe.multitrack.model.template.ReplaceType;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.UriUtils;

import app.util.helpers.GeneralHelpers;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 水印对象,固定显示
 */
public class TemplateWatermark {
    private static final String KEY_PATH = "path";
    private static final String KEY_CROP_RECT_F = "cropRect";
    private static final String KEY_SHOE_RECT_F = "showRectF";
    private static final String KEY_ALPHA = "alpha";
    private static final String KEY_ROTATE = "rotate";
    private static final String KEY_GROUP = "groupId";
    private static final String KEY_REPLACE_TYPE = "replaceType";

    /**
     * 显示图片路径
     */
    public String waterPath;
    /**
     * 裁剪区域,以水印原始宽高为基础
     */
    public final SizeInfo cropRect = new SizeInfo();

    /**
     * 显示区域
     */
    public final SizeInfo showRectF = new SizeInfo();
    /**
     * 透明度,0.0-1.0f
     */
    public float alpha;
    /**
     * 旋转角度,0-360
     */
    public int angle;
    /**
     * 分组编号
     */
    public int groupId;
    /**
     * 替换类型
     */
    public LockingType replaceType = LockingType.LockingImage;

    /**
     * Built by the first getData call that loads the image, and reused by getReplace.
     */
    private CollageInfo mCollageInfo;
    /**
     * Built once; later getReplace calls return it unchanged, even when they pass a different
     * index.
     */
    private ReplaceMedia mReplaceMedia;
    /**
     * Set after a copy completes, so later moveFile calls return true without copying again.
     */
    private boolean mSuccess;
    private Context mContext;

    public CollageInfo getData(String rootPath) {
        if (mCollageInfo == null) {
            // An empty root path returns null without caching anything, so a later call with a
            // real root can still build the result.
            if (TextUtils.isEmpty(rootPath)) {
                return mCollageInfo;
            }
            String path = PathUtils.getFilePath(rootPath, waterPath);
            MediaObject mediaObject;
            try {
                mediaObject = new MediaObject(path);
            } catch (InvalidArgumentException e) {
                // An image that MediaObject cannot open yields null, and the next call tries
                // again.
                return mCollageInfo;
            }

            // cropRect holds fractions of the image size; for a 200x100 image a crop of (0.1, 0.2,
            // 0.6, 0.8) becomes the pixel clip (20, 20, 120, 80).
            RectF rectF = cropRect.getShowRectF();
            float left = mediaObject.getWidth() * rectF.left;
            float top = mediaObject.getHeight() * rectF.top;
            float right = mediaObject.getWidth() * rectF.right;
            float bottom = mediaObject.getHeight() * rectF.bottom;
            mediaObject.setClipRectF(new RectF(left, top, right, bottom));

            mediaObject.setShowRectF(showRectF.getShowRectF());
            mediaObject.setAlpha(alpha);
            mediaObject.setShowAngle(angle);

            mCollageInfo = new CollageInfo(mediaObject, null, null);
        }
        return mCollageInfo;
    }

    public ReplaceMedia getReplace(int index, String rootPath) {
        if (mReplaceMedia == null) {
            if (mCollageInfo == null) {
                mCollageInfo = getData(rootPath);
            }
            if (mCollageInfo == null) {
                return mReplaceMedia;
            }
            mReplaceMedia = new ReplaceMedia(ReplaceType.TypeWater);
            mReplaceMedia.setLockingType(replaceType);
            mReplaceMedia.setPosition(index);
            mReplaceMedia.setCover(mCollageInfo.getMediaObject().getMediaPath());
            mReplaceMedia.setGroup(groupId);
            // Only a fully locked watermark carries its media object and the locked flag; the
            // image-only lock gets just the cover path.
            if (replaceType == LockingType.Locking) {
                mReplaceMedia.setLocking(true);
                mReplaceMedia.setMediaObject(mCollageInfo.getMediaObject());
            }
        }
        return mReplaceMedia;
    }

    public boolean moveFile(final String cachePath, String copyToPath, String parentPath) {
        // Without a context a URI path cannot be resolved, so the copy is refused.
        if (TextUtils.isEmpty(copyToPath) || TextUtils.isEmpty(waterPath) || mContext == null) {
            return false;
        }
        if (mSuccess) {
            return true;
        }
        mSuccess = true;
        // 拷贝到指定父文件夹中
        File srcFile;
        if (UriUtils.isUri(waterPath)) {
            Uri uri = Uri.parse(waterPath);
            // A URI that cannot be turned into a file path is used as a plain path instead.
            String p = UriUtils.getAbsolutePath(mContext, uri);
            if (p != null) {
                srcFile = new File(p);
            } else {
                srcFile = new File(waterPath);
            }
        } else {
            srcFile = new File(waterPath);
        }
        String name = srcFile.getName();
        int dotIndex = name.lastIndexOf(".");
        String subName = dotIndex >= 0 ? name.substring(dotIndex) : "";
        // The copy is named by the hash code of the original file name plus its extension, so a
        // ".png" file keeps ".png" and a name without a dot gets no extension.
        String newName = name.hashCode() + subName;
        File dstFile = new File(copyToPath, newName);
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
        // waterPath becomes relative to parentPath; getData later joins it with rootPath through
        // PathUtils.getFilePath.
        waterPath = GeneralHelpers.concatThreeStrings(parentPath, "/", newName);
        return true;
    }

    public boolean readJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }
        waterPath = jsonObject.optString(KEY_PATH);
        cropRect.readJson(jsonObject.optJSONObject(KEY_CROP_RECT_F));
        showRectF.readJson(jsonObject.optJSONObject(KEY_SHOE_RECT_F));
        alpha = (float) jsonObject.optDouble(KEY_ALPHA);
        angle = jsonObject.optInt(KEY_ROTATE);
        groupId = jsonObject.optInt(KEY_GROUP);
        // Files saved without the key keep the image-only lock.
        int type = jsonObject.optInt(KEY_REPLACE_TYPE, LockingType.LockingImage.ordinal());
        LockingType[] types = LockingType.values();
        // Unknown ordinals, including negative ones, fall back to the image-only lock instead of
        // throwing.
        replaceType = type >= 0 && type < types.length ? types[type] : LockingType.LockingImage;
        return true;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        if (TextUtils.isEmpty(waterPath)) {
            return jsonObject;
        }
        try {
            jsonObject.put(KEY_PATH, waterPath);
            jsonObject.put(KEY_CROP_RECT_F, cropRect.toJson());
            jsonObject.put(KEY_SHOE_RECT_F, showRectF.toJson());
            jsonObject.put(KEY_ALPHA, alpha);
            jsonObject.put(KEY_ROTATE, angle);
            jsonObject.put(KEY_GROUP, groupId);
            // The lock type is saved by ordinal, so reordering LockingType changes how existing
            // saved data reads back.
            jsonObject.put(KEY_REPLACE_TYPE, replaceType.ordinal());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 设置上下文
     *
     * @param context 上下文
     */
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * 数据更新
     *
     * @param media 更新后的媒体
     */
    public void setReplace(ReplaceMedia media) {
        // An entry of any other media type leaves this watermark unchanged.
        if (media == null || media.getMediaType() != ReplaceType.TypeWater) {
            return;
        }
        MediaObject mediaObject = media.getMediaObject();
        if (mediaObject != null) {
            waterPath = mediaObject.getMediaPath();
            RectF rectF = mediaObject.getClipRectF();
            // The pixel clip is divided by the image size, the inverse of getData: a clip of (20,
            // 20, 120, 80) on a 200x100 image stores (0.1, 0.2, 0.6, 0.8). A missing or empty clip
            // stores the whole image.
            if (rectF != null && !rectF.isEmpty()) {
                float left = rectF.left / (float) mediaObject.getWidth();
                float top = rectF.top / (float) mediaObject.getHeight();
                float right = rectF.right / (float) mediaObject.getWidth();
                float bottom = rectF.bottom / (float) mediaObject.getHeight();
                cropRect.setShowRectF(new RectF(left, top, right, bottom));
            } else {
                cropRect.setShowRectF(new RectF(0, 0, 1, 1));
            }

            rectF = mediaObject.getShowRectF();
            // A missing or empty display rectangle becomes the full unit rectangle (0, 0, 1, 1).
            if (rectF != null && !rectF.isEmpty()) {
                showRectF.setShowRectF(rectF);
            } else {
                showRectF.setShowRectF(new RectF(0, 0, 1, 1));
            }
            // Java's remainder keeps the sign, so -90 stays -90; adding 360 and taking the
            // remainder again gives 270, keeping the angle within 0 to 359.
            angle = mediaObject.getShowAngle() % 360;
            angle = (angle + 360) % 360;
            alpha = mediaObject.getAlpha();
        }

        // Group and lock state are taken from the entry even when it holds no media object.
        groupId = media.getGroup();

        // Any unlocked entry is stored as the image-only lock, so other LockingType values set
        // earlier are not kept.
        if (media.isLocking()) {
            replaceType = LockingType.Locking;
        } else {
            replaceType = LockingType.LockingImage;
        }
    }
}
