package com.melrilix.videoeditor.common.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.dalrivio.deluxe.multitrack.handler.WatermarkHandler;
import com.dalrivio.deluxe.multitrack.utils.DateTimeUtils;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;
import com.welvelix.common.ui.activity.ThemedBaseActivity;

import app.mvp.presenter.Presenter;
import app.watermark2.WatermarkAttachTask;

/**
 * Base of the app's own screens.
 */
public abstract class VMBaseActivity<P extends Presenter> extends ThemedBaseActivity<P> {

    public String TAG = "VMBaseActivity";

    /**
     * The preview's watermark; set once the posted WatermarkAttachTask has run.
     */
    public WatermarkHandler mWatermarkHandler;

    public void onToast(String message) {
        SysAlertDialog.showAutoHideDialog(this, null, message, Toast.LENGTH_SHORT);
    }

    public void onToast(@StringRes int resId) {
        onToast(getString(resId));
    }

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

    public void showWatermark(RelativeLayout container, boolean enabled) {
        if (container != null) {
            container.post(new WatermarkAttachTask(this, container, enabled));
        }
    }

    /**
     * The user tapped the watermark's remove button.
     */
    public void onWaterMarkRemoveImpl() {
    }
}
