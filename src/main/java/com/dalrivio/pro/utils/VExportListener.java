/*
 * Drives the export progress UI for a FragmentActivity while the editor exports. onExportStart
 * shows a SaveVideoProgressFragment with the cover bitmap and keeps the screen on. onExporting
 * turns amount and duration into a percentage for that fragment, and its return value tells the
 * exporter whether to go on. onExportEnd clears the keep-screen-on flag and tears down the
 * progress fragment and the mask dialog. It then passes the result to ExportCallBack together with
 * the path stored through setStrSaveMp4FileName, which is null if that setter was never called.
 */
package com.dalrivio.pro.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.view.WindowManager;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alvaza.listener.ExportListener;
import com.melrilix.videoeditor.main.ui.fragment.SaveVideoProgressFragment;

import app.export.VExportProgressAdapter;
import app.billing2.ReviewPeriodChecker;
import app.util3.DialogDismisser;

/**
 * @desc ExportListener
 */
public class VExportListener implements ExportListener {
    private static final String TAG = "VExportListener";
    private FragmentActivity mActivity;
    // 封面
    private Bitmap mTargetBitmap;
    //生成进度框
    private SaveVideoProgressFragment mSaveVideoProgressFragment = null;
    //保存的视频路径
    private String mStrSaveMp4FileName;
    //进度框 遮罩层
    private Dialog mAlertCancelDialog = null;
    public static final String TAG_SAVE_PROGRESS_FRAGMENT = "SaveProgressFragment";

    private ExportCallBack mCallBack;
    // 正在生成时,可以取消
    private boolean cancelExport = false;

    /**
     * Gets the three values from ExportListener.onExportEnd, plus the save path held by this
     * listener.
     */
    public interface ExportCallBack {
        void onExportEnd(int resultCode, int errorCode, String errorMessage, String saveMp4FileName);
    }

    public VExportListener(FragmentActivity activity, Bitmap targetBitmap, ExportCallBack callBack) {
        this.mActivity = activity;
        this.mTargetBitmap = targetBitmap;
        this.mCallBack = callBack;
    }

    private String getString(@StringRes int id) {
        return mActivity.getString(id);
    }

    // 取消或停止遮罩框
    public void cancelAlertDialog() {
        if (mAlertCancelDialog != null) {
            mAlertCancelDialog.dismiss();
            mAlertCancelDialog = null;
        }
    }

    @Override
    public void onExportEnd(int resultCode, int errorCode, String errorMessage) {
        // When the activity is finishing, all window and dialog work is skipped, but the callback
        // below still fires.
        if (!mActivity.isFinishing()) {
            mActivity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // The progress fragment is dismissed and its reference dropped only while
            // ReviewPeriodChecker reports the review period; outside it, the fragment and its
            // reference are left in place.
            if (ReviewPeriodChecker.getInstance(mActivity).isInReviewPeriod()) {
                Fragment progressFragment = mSaveVideoProgressFragment;
                if (progressFragment != null) {
                    if (progressFragment.isVisible()) {
                        // 仅在进度框所属的Activity仍有效时关闭进度框
                        Context context = ((ContextWrapper) mSaveVideoProgressFragment.getContext()).getBaseContext();
                        if (context instanceof Activity) {
                            Activity activity = (Activity) context;
                            if (!activity.isFinishing() && !activity.isDestroyed()) {
                                DialogDismisser.dismissDialog(mActivity, TAG_SAVE_PROGRESS_FRAGMENT);
                            }
                        } else {
                            DialogDismisser.dismissDialog(mActivity, TAG_SAVE_PROGRESS_FRAGMENT);
                        }
                    }
                    // The reference is cleared even when the fragment was not visible, so the next
                    // onExportStart builds a new fragment.
                    mSaveVideoProgressFragment = null;
                }
            }
            if (mAlertCancelDialog != null) {
                mAlertCancelDialog.dismiss();
                mAlertCancelDialog = null;
            }

        }
        // This runs whether or not the activity is finishing, so mCallBack must be non-null.
        mCallBack.onExportEnd(resultCode, errorCode, errorMessage, mStrSaveMp4FileName);
    }

    @Override
    public void onExportStart() {
        cancelExport = false;
        // A fragment that is still referenced is reused and not shown again. Only a cleared
        // reference leads to a fresh instance being created and shown.
        if (mSaveVideoProgressFragment == null) {
            mSaveVideoProgressFragment = SaveVideoProgressFragment.newInstance();
            mSaveVideoProgressFragment.setCover(mTargetBitmap);
            mSaveVideoProgressFragment.setOnSaveProgressListener(new VExportProgressAdapter(this));
            mSaveVideoProgressFragment.showSafely(mActivity, TAG_SAVE_PROGRESS_FRAGMENT);
        }
        mActivity
                .getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public boolean onExporting(int amount, int duration) {
        if (mSaveVideoProgressFragment != null) {
            // Multiplying by 1.0f forces float division; for example, amount 1500 and duration
            // 6000 give 0.25 × 100 = 25.0, where int division would give 0. A zero duration yields
            // NaN or infinity, not an exception.
            float progress = amount * 1.0f / duration * 100f;
            mSaveVideoProgressFragment.setProgress(progress);
        }
        // This returns true unless cancelExport has been set; onExportStart resets the flag to
        // false.
        return !cancelExport;
    }


    public void setStrSaveMp4FileName(String strSaveMp4FileName) {
        this.mStrSaveMp4FileName = strSaveMp4FileName;
    }

}
