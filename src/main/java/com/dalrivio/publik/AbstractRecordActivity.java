/*
 * Base for recording screens. It gathers runtime permissions and hands the camera-ready signal to
 * subclasses, maps aspect modes to ratios, plays the camera-gate open and close animations, and
 * offers fast-export and gallery-save helpers. checkPermission requests whatever is missing.
 * onRequestPermissionsResult then either sets permissionGranted and calls
 * onCameraPermissionGranted, or finishes the activity. onStart calls onCameraPermissionGranted
 * again on every start once the flag is set, after clearing mRecordPrepared. An audio-only request
 * keeps its callback in mCallBack until the result arrives. A main-looper handler runs
 * checkFlashMode 300 ms after each resume, and the pending run is removed on stop and destroy.
 */
package com.dalrivio.publik;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alvaza.Music;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.MediaObject;
import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.utils.ExportUtils;
import com.dalrivio.publik.utils.AppConfiguration;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.dalrivio.publik.utils.Utils;

import app.recorder.RecordPermissionSettingsListener;
import app.recorder.AnimationEndRunnable;
import app.recorder.AbstractRecordFinishListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc Record BaseActivity
 */
public abstract class AbstractRecordActivity extends BaseActivity {

    /**
     * Same value as the mode for which getAsp returns 0, original recording.
     */
    public final static int DEFAULT_MODE = 0;

    /**
     * Becomes true only when nothing was missing or every requested permission was granted;
     * onStart reads it to decide whether to set up again.
     */
    public boolean permissionGranted = false;

    /**
     * The two request codes let onRequestPermissionsResult tell the full camera set from the
     * audio-only request.
     */
    private final int REQUEST_CODE_PERMISSIONS = 100;
    private final int REQUEST_AUDIO_PERMISSIONS = 301;
    //申请权限回调接口
    private IAudioPermissionCallBack mCallBack;
    //录制办法是否准备完毕
    public boolean mRecordPrepared = false;
    //摄像头是否初始化准备完毕
    public boolean mCameraPrepared = false;
    //是否正在关闭
    public boolean isCloseing = false;
    //摄像头打不开阐明
    public Dialog mDlgCameraFailed;

    /**
     * Bound to the main looper, so the flash check posted from onResume runs on the UI thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /****************** 权限申请部分 ********************/
    public void checkPermission() {
        // Reset first, so while a request is pending the flag stays false until the result
        // callback sets it.
        permissionGranted = false;
        // Below API 23, permissions are granted at install time, so the flag is set without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final List<String> permissionsList = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.CAMERA);
            }
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.RECORD_AUDIO);
            }
            // Write-storage is asked for only before Android 10 (Q); from Q on, it is never
            // requested.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            // Example: on API 29 with camera granted and audio and read-storage missing, the
            // request carries [RECORD_AUDIO, READ_EXTERNAL_STORAGE] with code 100.
            if (!permissionsList.isEmpty()) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_PERMISSIONS);
            } else {
                // The flag is set here, but onCameraPermissionGranted is not called; onStart calls
                // it when the flag is true.
                permissionGranted = true;
            }
        } else {
            permissionGranted = true;
        }

    }

    /**
     * The parameter shadows the field and is stored only when a request is actually made;
     * otherwise it is called back at once, on the calling thread.
     */
    public void checkAudioPermission(IAudioPermissionCallBack mCallBack) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final List<String> permissionsList = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.RECORD_AUDIO);
            }
            if (!permissionsList.isEmpty()) {
                this.mCallBack = mCallBack;
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_AUDIO_PERMISSIONS);
            } else {
                mCallBack.onGranted();
            }
        } else {
            mCallBack.onGranted();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any denial finishes the activity. Only camera and write-storage denials show a toast
        // first. An empty result array is a request cut short (the screen was recreated under the
        // prompt, and its repeated ask is answered so at once): the user's answer follows.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (grantResults.length == 0) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (Manifest.permission.CAMERA.equals(permissions[i])) {
                        onToast(R.string.permission_camera_error);
                    } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                        onToast(R.string.permission_external_storage_error);
                    }
                    finish();
                    return;
                }
            }
            // Reached only when every entry was granted. The flag is set before the subclass
            // callback, so that callback can rely on it.
            permissionGranted = true;
            onCameraPermissionGranted();

        } else if (requestCode == REQUEST_AUDIO_PERMISSIONS) {
            if (grantResults.length == 0) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (Manifest.permission.RECORD_AUDIO.equals(permissions[i])) {
                        onToast(R.string.permission_audio_error);
                    }
                    finish();
                    return;
                }
            }
            // This uses the callback stored by the most recent checkAudioPermission that issued a
            // request.
            mCallBack.onGranted();
        }

    }

    public interface IAudioPermissionCallBack {
        void onGranted();

    }


    @Override
    public void onStart() {
        super.onStart();
        // On each return to the foreground with permissions already held, mRecordPrepared is
        // cleared and the subclass sets up again. While the first request is still pending, setup
        // waits for the result callback instead.
        if (permissionGranted) {
            mRecordPrepared = false;
            onCameraPermissionGranted();
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // The argument is ignored, so any orientation request is turned into portrait.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    public abstract void onCameraPermissionGranted();

    /****************** 权限申请部分 ********************/
    public abstract void onSwitchCameraButtonClick();


    public abstract void onFlashModeClick();

    public void onShot(int aspMode, boolean isDefaultShot) {
        // The recorder size for aspMode comes from AppConfiguration, and isDefaultShot selects the shot path.
        EnhanceVideoEditor.RecorderSize size = AppConfiguration.getRecorderSize(aspMode);
        String path = PathUtils.getShotPath(isDefaultShot);
        RecorderCore.shotPicture(true, path, size.width, size.height, 100);
    }

    /**
     * One bound Runnable instance, so removeCallbacks in onStop and onDestroy finds what onResume
     * posted.
     */
    public Runnable mCheckFlashModeRunnable = this::checkFlashMode;

    public abstract void checkFlashMode();

    public abstract void setRecordSpeed(double historySpeed);

    public abstract void setRecordVideoMaxTime(int record_max_duration);

    public abstract void switchAsp(int aspMode);

    //获取当前的asp比例
    public float getAsp(int mode) {
        // Width-to-height ratios by mode: mode 2 gives 0.75, 3 gives 1.333, 5 gives 1.778 and 1
        // gives 1. Mode 4 and any unlisted mode fall through to 9/16 = 0.5625.
        if (mode == 2) {
            return 3f / 4f;
        } else if (mode == 3) {
            return 4f / 3f;
        } else if (mode == 5) {
            return 16f / 9f;
        } else if (mode == 1) {
            return 1f;
        } else if (mode == 0) {
            return 0f; //原始录制
        }
        return 9f / 16f;
    }

    public void selectRecordAsp() {
        SysAlertDialog.showListviewAlertMenu(this, "", getResources().getStringArray(R.array.vepub_record_asp), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // List indices 0 and 2 to 5 map to the same mode number; index 1 and any index
                // above 5 give mode 1.
                int mode;
                if (which == 0) {
                    mode = 0;
                } else if (which == 2) {
                    mode = 2;
                } else if (which == 3) {
                    mode = 3;
                } else if (which == 4) {
                    mode = 4;

                } else if (which == 5) {
                    mode = 5;
                } else {
                    mode = 1;

                }
                switchAsp(mode);
            }
        }, null);
    }

    public void closeCameraFailedDialog() {
        if (mDlgCameraFailed != null) {
            mDlgCameraFailed.dismiss();
            mDlgCameraFailed = null;
        }
    }

    public final void onCameraPermissionFailed() {
        // An open failure dialog is dismissed before a new one is built, so only one stays
        // referenced.
        if (mDlgCameraFailed != null) {
            mDlgCameraFailed.dismiss();
            mDlgCameraFailed = null;
        }
        mDlgCameraFailed = SysAlertDialog.showAlertDialog(this, getString(R.string.dialog_tips),
                getString(R.string.permission_camera_error_p_allow), getString(R.string.exit), new AbstractRecordFinishListener(this),
                getString(R.string.setting), new RecordPermissionSettingsListener(this));
        // Back presses and outside touches do not close it, so it is left only through its two
        // buttons.
        mDlgCameraFailed.setCancelable(false);
        mDlgCameraFailed.setCanceledOnTouchOutside(false);
    }

    // 打开动画
    public void startOpenCamGateImp(final ImageView up, final ImageView down, Animation.AnimationListener listener) {

        Animation upAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top);
        // fillAfter keeps both gate halves at their end positions after sliding out. Only the
        // upper animation gets the listener, and both halves start together.
        upAnim.setFillAfter(true);
        if (listener != null) {
            upAnim.setAnimationListener(listener);
        }

        Animation downAnim = AnimationUtils.loadAnimation(this, R.anim.slide_down_out);
        downAnim.setFillAfter(true);
        up.startAnimation(upAnim);
        down.startAnimation(downAnim);

    }

    // 关闭动画
    public void finishCamGateImp(ImageView up, final ImageView down, Animation.AnimationListener listener) {
        // The flag is set at once, before any animation or delayed runnable runs.
        isCloseing = true;
        int imageHeight = getWindowManager().getDefaultDisplay().getHeight();
        if (down != null) {
            ViewGroup.LayoutParams layoutParams = down.getLayoutParams();
            if (layoutParams != null) {
                // The lower half is made taller than half the screen; for example, a 1920 px
                // display gives 960 + 100 = 1060 px.
                layoutParams.height = imageHeight / 2 + 100;
                down.setLayoutParams(layoutParams);
            }
        }


        // Each half starts half a screen away and slides back to its own position over 400 ms.
        // With 1920 px, the upper half starts at −960 and the lower at +960. The int division
        // truncates toward zero on odd heights.
        TranslateAnimation upAnim = new TranslateAnimation(0.0f, 0.0f, -imageHeight / 2,
                0.0f);
        upAnim.setDuration(400);

        TranslateAnimation downAnim = new TranslateAnimation(0.0f, 0.0f, imageHeight / 2,
                0.0f);
        downAnim.setDuration(400);
        upAnim.setFillAfter(true);
        downAnim.setFillAfter(true);


        // 只有当摄像机打开的情况下，才播放动画效果
        if (mCameraPrepared) {
            up.startAnimation(upAnim);
            downAnim.setAnimationListener(listener);
            down.startAnimation(downAnim);
        } else {
            // With no prepared camera, no animation runs; the listener is handed to
            // AnimationEndRunnable, posted on the lower view after 300 ms.
            down.postDelayed(new AnimationEndRunnable(listener), 300);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The 300 ms delay pushes the flash check after resume; onStop removes it if it has not
        // yet run.
        mHandler.postDelayed(mCheckFlashModeRunnable, 300);
    }

    @Override
    public void onStop() {
        super.onStop();
        mHandler.removeCallbacks(mCheckFlashModeRunnable);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mCheckFlashModeRunnable);
    }

    public String stringForTime(long second) {
        return Utils.stringForTime(second, false, true);
    }


    // 快速导出录制的视频
    public void fast(final ArrayList<MediaObject> list, List<Music> musicsTrack,
                     String savePath, ExportEndListener listener) {

        // The anonymous listener's onExporting always returns true, so the export is never
        // cancelled from here. The loading dialog shown at start is cancelled at the end, and only
        // the result code is forwarded. errorCode is dropped, and a null listener is allowed.
        ExportUtils.fastExport(this, list, musicsTrack, savePath, new ExportListener() {

            @Override
            public void onExportStart() {
                SysAlertDialog.showLoadingDialog(AbstractRecordActivity.this, null);
            }

            @Override
            public boolean onExporting(int current, int total) {
                return true;
            }

            @Override
            public void onExportEnd(int result, int errorCode, String savePath) {
                SysAlertDialog.cancelLoadingDialog();
                if (listener != null) {
                    listener.onExportEnd(result);
                }

            }
        });
    }

    /**
     * Returns the gallery path from Utils.insertToGallery. When path is null or empty, or the
     * insert throws, it returns the input path unchanged, and the exception is swallowed.
     */
    public String doSaveAlbum(String path) {
        String iPath = path;
        try {
            if (!TextUtils.isEmpty(path)) {
                iPath = Utils.insertToGallery(this, path);
            }
        } catch (Exception e) {

        }
        return iPath;
    }

    public interface ExportEndListener {
        void onExportEnd(int resultCode);
    }
}
