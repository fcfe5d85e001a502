package com.melrilix.videoeditor.common.ui.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.dalrivio.deluxe.multitrack.handler.WatermarkHandler;
import com.dalrivio.deluxe.multitrack.utils.DateTimeUtils;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;
import com.welvelix.common.ui.activity.ThemedBaseActivity;

import app.mvp.presenter.Presenter;
import app.watermark2.WatermarkAttachTask;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Base of the app's own screens.
 */
public abstract class VMBaseActivity<P extends Presenter> extends ThemedBaseActivity<P> {

    public String TAG = "VMBaseActivity";

    /**
     * The preview's watermark; set once the posted WatermarkAttachTask has run.
     */
    public WatermarkHandler mWatermarkHandler;

    /**
     * Whether an export draws the watermark; the export config has none for pro users.
     */
    public boolean withWatermark = true;

    /**
     * Shows the text in an auto-hiding dialog with no title, lasting Toast.LENGTH_SHORT, rather
     * than as a system toast.
     */
    public void onToast(String message) {
        SysAlertDialog.showAutoHideDialog(this, null, message, Toast.LENGTH_SHORT);
    }

    public void onToast(@StringRes int resId) {
        onToast(getString(resId));
    }

    /**
     * An id the layout lacks is skipped. Hiding uses GONE, so the view gives up its space as well.
     */
    public void setViewVisibility(int id, boolean show) {
        View v = findViewById(id);
        if (v != null) {
            v.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Time in milliseconds as the editor shows it.
     */
    public String getTime(int time) {
        return DateTimeUtils.stringForMillisecondTime(time, true, true);
    }

    public void showWatermark(RelativeLayout container) {
        showWatermark(container, true);
    }

    /**
     * Posted, so the attach task runs on the UI thread from the container's queue and never inside
     * this call. A null container gets no watermark.
     */
    public void showWatermark(RelativeLayout container, boolean enabled) {
        if (container != null) {
            container.post(new WatermarkAttachTask(this, container, enabled));
        }
    }

    /**
     * Does nothing until the attach task has set mWatermarkHandler.
     */
    public void fixWatermarkRect(int startTime) {
        if (mWatermarkHandler != null) {
            mWatermarkHandler.fixRect(startTime);
        }
    }

    public void pauseWatermark(View v) {
        startAnimDelayControl(v);
    }

    /**
     * Shows v at once and fades it out 2 s later.
     */
    public void startAnimDelayControl(View v) {
        // Clearing first drops a fade that is still pending, so each call starts the 2 s wait
        // over.
        v.clearAnimation();
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
        anim.setStartOffset(2000);
        v.startAnimation(anim);
        v.setVisibility(View.VISIBLE);
    }

    /**
     * The user tapped the watermark's remove button.
     */
    public void onWaterMarkRemoveImpl() {
    }
}
