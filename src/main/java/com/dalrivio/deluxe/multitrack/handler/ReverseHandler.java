/*
 * Produces reversed copies of videos and returns them as media objects or scenes that keep the
 * source's display settings. Each request first checks a static cache keyed by the MD5 of the
 * source path plus the reverse type, and a hit whose file still exists skips the export. Otherwise
 * ExportUtils.reverseExport writes a temporary mp4 while the export listener shows a progress
 * dialog and keeps the screen on; on success the output path is cached and the result is built.
 * computeShowRect copies the source's settings and rescaled clip rect onto the reversed media, and
 * the scene and picture-in-picture paths also link it back to the source through a VideoObjectPack
 * tag. showReverseDialog shows a list menu whose choice or cancellation is reported through
 * IReverseDialogCallback.
 */
package com.dalrivio.deluxe.multitrack.handler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.RectF;
import android.view.WindowManager;

import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import com.alvaza.utils.ExportUtils;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.deluxe.multitrack.model.VideoObjectPack;
import com.dalrivio.deluxe.multitrack.ui.LoadingDialog;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;

import app.edit.callback.ReverseAudioTypeDialogListener;
import app.edit.callback.ReverseCancelDialogListener;
import app.edit.callback.ReverseLoadingCancelAltListener;
import app.edit.callback.ReverseLoadingCancelListener;

import java.util.HashMap;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * 倒放处理
 */
public class ReverseHandler {
    /**
     * Static, so cached reversals are shared by every handler for the life of the process; maps
     * source-path MD5 plus type to the output file path.
     */
    private final static HashMap<String, String> mMap = new HashMap<>();
    public final static int DEFAULT_TYPE;
    /**
     * Used for the dialogs, string lookups and window flags, and its application context is passed
     * to the export.
     */
    public final Activity mActivity;

    static {
        DEFAULT_TYPE = 0;
    }

    public ReverseHandler(Activity activity) {
        mActivity = activity;
    }

    /**
     * Copies display settings from newMediaObj, the source, onto media, the reversed copy, and
     * scales the source clip rect into the reversed media's pixel size.
     */
    public static void computeShowRect(MediaObject media, MediaObject newMediaObj) {
        int width = media.getWidth();
        int height = media.getHeight();
        int newWidth = newMediaObj.getWidth();
        int newHeight = newMediaObj.getHeight();
        int angle = newMediaObj.getAngle();
        RectF clipRect = newMediaObj.getClipRectF();
        // 源区域
        RectF rect = newMediaObj.getShowRectF();
        // An all-zero clip rect is taken to mean the whole source frame and is set to the source's
        // width and height before scaling.
        if (clipRect.left == 0 && clipRect.right == 0 && clipRect.top == 0 && clipRect.bottom == 0) {
            clipRect.right = newWidth;
            clipRect.bottom = newHeight;
        }
        RectF clip = new RectF();
        // Each edge is scaled by reversed size over source size and rounded up. For a 1920x1080
        // source with clip (0,0,960,540) and a 1280x720 reversed file: right = ceil(960·1280/1920)
        // = 640, bottom = ceil(540·720/1080) = 360.
        clip.left = (int) Math.ceil((clipRect.left * width / newWidth));
        clip.right = (int) Math.ceil(clipRect.right * width / newWidth);
        clip.top = (int) Math.ceil(clipRect.top * height / newHeight);
        clip.bottom = (int) Math.ceil(clipRect.bottom * height / newHeight);
        media.setAngle(angle);
        media.setShowAngle(newMediaObj.getShowAngle());
        media.setAudioMute(newMediaObj.isAudioMute());
        media.setMixFactor(newMediaObj.getMixFactor());
        media.setSpeed(newMediaObj.getSpeed());
        media.setFlipType(newMediaObj.getFlipType());
        // The show rect is passed through without scaling.
        media.setShowRectF(rect);
        media.setClipRectF(clip);

    }

    /**
     * @param mediaObject 修改的媒体
     * @param type        倒放音频类型
     */
    public void reverseMedia(final MediaObject mediaObject, final int type, final IReverseFailedCallback callback) {
        // This variant reports failure through onFailed and delivers a plain MediaObject without
        // copying display settings; its progress dialog has no cancel listener.
        final String mediaPath = mediaObject.getMediaPath();
        // The key joins the path hash and the type, so the same file reversed with a different
        // type is exported and cached separately.
        final String key = MD5.getMD5(mediaPath) + type;
        String value = mMap.get(key);
        // A cached path is reused only while its file is still on disk; otherwise the file is
        // exported again and the entry is overwritten.
        if (FileUtils.isExist(value)) {
            onMediaResult(value, callback);
            return;
        }
        // Each export writes to a new temporary mp4 name.
        final String out = PathUtils.getTempFileNameForSdcard("reverse", "mp4");
        VideoConfig videoConfig = new VideoConfig();
        // Reads the source's media info into videoConfig, which is then passed to the export.
        VirtualVideo.getMediaInfo(mediaPath, videoConfig, true);
        ExportUtils.reverseExport(mActivity.getApplicationContext(), mediaObject, out, videoConfig, type, new ExportListener() {
            private LoadingDialog mLoadingDialog;

            @Override
            public void onExportEnd(int result, int errno, String outputPath) { //保存完毕
                // The dialog is dismissed before the result is handled, whether the export
                // succeeded or failed.
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                    mLoadingDialog = null;
                }
                // Results at or above RESULT_SUCCESS count as success, and only then is the output
                // path cached.
                if (result >= BaseVirtual.RESULT_SUCCESS) {
                    mMap.put(key, out);
                    onMediaResult(out, callback);
                } else if (callback != null) {
                    callback.onFailed();
                }
            }

            @Override
            public void onExportStart() {
                // Built on the first start only, and it cannot be dismissed with back or by
                // touching outside.
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog.Builder(mActivity).setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .create();
                }
                mLoadingDialog.show();
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            @Override
            public boolean onExporting(int progress, int max) {
                if (null != mLoadingDialog) {
                    // Shows the percentage after the string resource prefix; e.g. 50 of 200
                    // becomes "25.0%" because the float division keeps one decimal.
                    mLoadingDialog.setProgress(mActivity.getString(R.string.aix) + progress * 100f / max + "%");
                }
                // Always true, so nothing in this listener asks the export to stop.
                return true;
            }
        });
    }

    /**
     * If building the media throws InvalidArgumentException, the stack trace is printed and no
     * callback method is called.
     */
    private void onMediaResult(String out, IReverseFailedCallback callback) {
        if (callback != null) {
            try {
                MediaObject media = new MediaObject(out);
                callback.onResult(media);
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 功能：弹出倒放类型对话框
     */
    public static void showReverseDialog(Context mActivity, final IReverseDialogCallback callback) {
        // Menu items come from a string array resource, and both the item listener and the cancel
        // listener wrap the same callback.
        Dialog dialog = SysAlertDialog.showListviewAlertMenu(mActivity,
                "", mActivity.getResources().getStringArray(R.array.i),
                new ReverseAudioTypeDialogListener(callback));
        // Unlike the export progress dialogs, this menu can be dismissed with back, which goes to
        // the cancel listener.
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new ReverseCancelDialogListener(callback));
    }

    public void reverseVideo(MediaObject mediaObject, final IReversePIPCallback callback) {
        // Both public reverseVideo overloads use type 2 and report failure as onResult(null).
        reverseVideoImp(mediaObject, 2, callback);
    }

    public void reverseVideo(Scene scene, final IReverseCallback callback) {
        reverseVideoImp(scene, 2, callback);
    }

    public interface IReversePIPCallback {

        void onResult(MediaObject mediaObject);
    }

    public interface IReverseCallback {

        void onResult(Scene scene);
    }

    /**
     * Used only by reverseMedia: onFailed on a failed export, onResult with the reversed media on
     * success.
     */
    public interface IReverseFailedCallback {

        void onFailed();

        void onResult(MediaObject mediaObject);
    }

    public interface IReverseDialogCallback {

        void onCancel();

        void onAudioType(int type);
    }

    private void reverseVideoImp(final Scene sceneSrc, final int type, final IReverseCallback callback) {
        // Only the scene's first media item is reversed, so the scene must contain at least one.
        final MediaObject mediaObject = sceneSrc.getAllMedia().get(0);
        final String mediaPath = mediaObject.getMediaPath();
        final String key = MD5.getMD5(mediaPath) + type;
        String value = mMap.get(key);
        if (FileUtils.isExist(value)) {
            onResult(value, type, mediaObject, sceneSrc, callback);
            return;
        }
        final String out = PathUtils.getTempFileNameForSdcard("reverse", "mp4");
        VideoConfig videoConfig = new VideoConfig();
        VirtualVideo.getMediaInfo(mediaPath, videoConfig, true);
        ExportUtils.reverseExport(mActivity.getApplicationContext(), mediaObject, out, videoConfig, type, new ExportListener() {
            private LoadingDialog mLoadingDialog;
            private boolean cancelSave;

            // Called through the loading dialog's cancel listener; it closes the dialog and sets
            // cancelSave, so onExporting returns false from the next progress update on.
            public void onDialogCancel(DialogInterface dialog, int which) {
                if (null != mLoadingDialog) {
                    mLoadingDialog.dismiss();
                }
                cancelSave = true;
            }

            @Override
            public void onExportEnd(int result, int errno, String outputPath) { //保存完毕
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                    mLoadingDialog = null;
                }
                if (result >= BaseVirtual.RESULT_SUCCESS) {
                    mMap.put(key, out);
                    onResult(out, type, mediaObject, sceneSrc, callback);
                } else {
                    // On failure the callback receives null, so callers must handle a null scene.
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }
            }

            @Override
            public void onExportStart() {
                if (mLoadingDialog == null) {
                    // This dialog carries a cancel listener bound to onDialogCancel, while back
                    // and outside touches stay disabled.
                    mLoadingDialog = new LoadingDialog.Builder(mActivity).setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setListener(new ReverseLoadingCancelAltListener(ReverseHandler.this, this::onDialogCancel))
                            .create();
                }
                mLoadingDialog.show();
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            @Override
            public boolean onExporting(int progress, int max) {
                if (null != mLoadingDialog) {
                    mLoadingDialog.setProgress(mActivity.getString(R.string.aix) + progress * 100f / max + "%");
                }
                return !cancelSave;
            }
        });
    }

    /**
     * Same flow as the scene version, but for a single picture-in-picture media, with the cancel
     * listener built from ReverseLoadingCancelListener.
     */
    private void reverseVideoImp(final MediaObject mediaObject, final int type, final IReversePIPCallback callback) {
        final String mediaPath = mediaObject.getMediaPath();
        final String key = MD5.getMD5(mediaPath) + type;
        String value = mMap.get(key);
        if (FileUtils.isExist(value)) {
            onResult(value, type, mediaObject, callback);
            return;
        }
        final String out = PathUtils.getTempFileNameForSdcard("reverse", "mp4");
        VideoConfig videoConfig = new VideoConfig();
        VirtualVideo.getMediaInfo(mediaPath, videoConfig, true);
        ExportUtils.reverseExport(mActivity.getApplicationContext(), mediaObject, out, videoConfig, type, new ExportListener() {
            private LoadingDialog mLoadingDialog;
            private boolean cancelSave;

            public void onDialogCancel(DialogInterface dialog, int which) {
                if (null != mLoadingDialog) {
                    mLoadingDialog.dismiss();
                }
                cancelSave = true;
            }

            @Override
            public void onExportEnd(int result, int errno, String outputPath) { //保存完毕
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                    mLoadingDialog = null;
                }
                if (result >= BaseVirtual.RESULT_SUCCESS) {
                    mMap.put(key, out);
                    onResult(out, type, mediaObject, callback);
                } else {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }
            }

            @Override
            public void onExportStart() {
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog.Builder(mActivity).setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setListener(new ReverseLoadingCancelListener(ReverseHandler.this, this::onDialogCancel))
                            .create();
                }
                mLoadingDialog.show();
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            @Override
            public boolean onExporting(int progress, int max) {
                if (null != mLoadingDialog) {
                    mLoadingDialog.setProgress(mActivity.getString(R.string.aix) + progress * 100f / max + "%");
                }
                return !cancelSave;
            }
        });
    }

    /**
     * Builds the reversed media, copies the source's display settings onto it and tags it so it
     * points back to the source.
     */
    private void onResult(final String out, int type, MediaObject mediaObject, IReversePIPCallback callback) {
        try {
            MediaObject media = new MediaObject(out);
            computeShowRect(media, mediaObject);
            VideoOb tag = (VideoOb) mediaObject.getTag();
            if (null != tag) {
                // The source's own pack is cleared before the reversed media is linked to the
                // source.
                tag.setVideoObjectPack(null);
            }
            // The new tag spans 0 to the reversed clip's trim end in each of its ranges; the crop
            // mode comes from the source tag, or is 1 when there is none.
            VideoOb reversedTag = new VideoOb(0, media.getTrimEnd(), 0, media.getTrimEnd(), 0, media.getTrimEnd(), 0, null, (tag != null ? tag.getCropMode() : 1));
            mediaObject.setTag(tag);
            // The range starts at the source's rStart and lasts the reversed length, e.g. rStart 3
            // with trim end 5 gives 3 to 8; without a source tag both are 0.
            float rStart = tag == null ? 0 : tag.rStart;
            float rEnd = tag == null ? 0 : tag.rStart + media.getTrimEnd();
            // The pack ties the reversed media to the source media, flagged true, with this range
            // and the reverse type.
            VideoObjectPack pack = new VideoObjectPack(mediaObject, true, rStart, rEnd);
            pack.setType(type);
            reversedTag.setVideoObjectPack(pack);
            media.setTag(reversedTag);
            if (null != callback) {
                callback.onResult(media);
            }
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * Wraps the reversed media in a new scene and copies the source scene's transition; the source
     * media's tag must be a non-null VideoOb here, since it is cast and used without a check.
     */
    private void onResult(final String out, int type, MediaObject mediaObject, Scene sceneSrc, IReverseCallback callback) {

        Scene mScene = VirtualVideo.createScene();
        try {
            MediaObject media = mScene.addMedia(out);
            computeShowRect(media, mediaObject);
            VideoOb tag = (VideoOb) mediaObject.getTag();
            tag.setVideoObjectPack(null);
            VideoOb reversedTag = new VideoOb(0, media.getTrimEnd(), 0, media.getTrimEnd(), 0, media.getTrimEnd(), 0, null, ((VideoOb) mediaObject.getTag()).getCropMode());
            mediaObject.setTag(tag);
            float rStart = tag.rStart;
            float rEnd = tag.rStart + media.getTrimEnd();
            VideoObjectPack pack = new VideoObjectPack(mediaObject, true, rStart, rEnd);
            pack.setType(type);
            reversedTag.setVideoObjectPack(pack);
            media.setTag(reversedTag);
            mScene.setTransition(sceneSrc.getTransition());
            if (null != callback) {
                callback.onResult(mScene);
            }
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }
}
