/*
 * Shows a two-column grid of editing tools, opens the media picker for a chosen tool, and routes
 * the picker's result to a handler chosen by request code. onCreate must run first. It fills
 * actionHandlers with handlers keyed by request codes 2001 to 2021 and creates configData.
 * openMediaPicker reads configData to build the export settings it gives the SDK before the album
 * opens. onActivityResult then looks up the returned request code and passes the result on. The
 * upgrade view is shown or hidden by the review-period check, both at creation and on every
 * resume.
 */
package com.melrilix.videoeditor.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tapjoy.sdk.R;
import com.alvaza.models.Watermark;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.ExportConfiguration;
import com.dalrivio.api.manager.UIConfiguration;
import com.dalrivio.lite.api.SdkEntry;
import com.melrilix.videoeditor.common.ConfigData;
import com.melrilix.videoeditor.common.ui.activity.VMBaseActivity;
import com.melrilix.videoeditor.main.ui.adapter.ToolboxAdapter;
import com.zackratos.ultimatebarx.ultimatebarx.java.UltimateBarX;

import app.base.common.AppLog;
import app.fgservice.rom.PriceFormatter;
import app.base.common.track.EventTracker;
import app.billing2.ActivityResultCallback;
import app.billing2.ExtractSoundCallback;
import app.billing2.GifResultCallback;
import app.billing2.Placeholder;
import app.billing2.ReviewPeriodChecker;
import app.billing2.VideoCollageCallback;
import app.billing2.VideoCompressCallback;
import app.billing2.VideoCropCallback;
import app.billing2.VideoInterceptCallback;
import app.ui.event.ToolboxBackListener;
import app.ui.event.ToolboxItemListener;
import app.ui.event.ToolboxProListener;

import java.io.File;

/**
 * Toolbox activity
 */
public class ToolboxActivity extends VMBaseActivity {
    public static final int DEFAULT_VALUE = 0;

    static {
        AppLog.forClass(ToolboxActivity.class);
    }

    /**
     * Created anew in each onCreate and set to null in onDestroy.
     */
    public Placeholder helper;
    /**
     * Kept as a field so onResume can change its visibility after onCreate has looked it up.
     */
    public View upgradeView;
    /**
     * Created in onCreate only if still null, so a value set beforehand is kept; openMediaPicker
     * passes it to buildExportConfig.
     */
    public ConfigData configData;
    /**
     * SparseArray store callbacks
     */
    public SparseArray<ActivityResultCallback> actionHandlers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(magicvideo.videoeditor.videomaker.videocollage.R.layout.bz);
        UltimateBarX.statusBar(this)
                .fitWindow(true)
                .colorRes(magicvideo.videoeditor.videomaker.videocollage.R.color.a0e)
                .light(true)
                .lvlColorRes(magicvideo.videoeditor.videomaker.videocollage.R.color.a0e)
                .apply();

        View back = findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.a7a);
        back.setOnClickListener(new ToolboxBackListener(this));
        upgradeView = findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.bkr);
        // The upgrade view is hidden during the review period. onResume repeats this check, so a
        // change shows when the user comes back to this screen.
        if (ReviewPeriodChecker.getInstance(this).isInReviewPeriod()) {
            upgradeView.setVisibility(View.GONE);
        } else {
            upgradeView.setVisibility(View.VISIBLE);
        }
        upgradeView.setOnClickListener(new ToolboxProListener(this));
        RecyclerView recyclerView = findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.atj);
        // Two columns, so tool items are laid out in pairs per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        ToolboxAdapter adapter = new ToolboxAdapter(this);
        adapter.listener = new ToolboxItemListener(this);
        recyclerView.setAdapter(adapter);

        if (configData == null) {
            configData = new ConfigData(this);
        }
        // Created lazily like configData. A put below on a key that already exists replaces the
        // old handler, so no key holds two handlers.
        if (actionHandlers == null) {
            actionHandlers = new SparseArray<>();
        }
        helper = new Placeholder();
        // Each key is a request code that onActivityResult looks up. A result whose code is
        // absent, such as 2002, reaches no handler.
        actionHandlers.put(2001, VideoCropCallback.INSTANCE);
        actionHandlers.put(2009, VideoInterceptCallback.INSTANCE);
        actionHandlers.put(2015, VideoCollageCallback.instance);
        actionHandlers.put(2017, VideoCompressCallback.INSTANCE);
        actionHandlers.put(2020, ExtractSoundCallback.instance);
        actionHandlers.put(2021, GifResultCallback.instance);
        PriceFormatter.preload(this, "I_ToolBox");
    }

    /**
     * The watermark image is set only when the config enables it and the review period is off.
     * Otherwise null is passed.
     */
    public final ExportConfiguration buildExportConfig(Context context, ConfigData config) {
        // Files are saved in DCIM/1MixVideo under the external storage root. The same subfolder
        // name is also given under DCIM and MUSIC as relative paths, next to the app name.
        File saveFolder = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/" + "1MixVideo");
        return new ExportConfiguration.Builder()
                .setSavePath(saveFolder.getAbsolutePath())
                .saveToAlbum(true)
                .setRelativePath(getString(R.string.app_name), Environment.DIRECTORY_DCIM + "/" + "1MixVideo",
                        Environment.DIRECTORY_MUSIC + "/" + "1MixVideo")
                .setVideoMinSide(540)

                .setVideoBitRate(4.0)
                .setVideoFrameRate(30)
                .setTrailerPath(config.trailerPath)
                .setTrailerDuration(2.0F)
                .setVideoDuration(0.0F)
                .setImportVideoDuration(0.0F)
                .setWatermarkPath(config.enableWatermark && !ReviewPeriodChecker.getInstance(context).isInReviewPeriod() ? "asset://img_watermark.png" : null)
                .setWatermarkGravity(config.watermarkGravity)
                .setAdj(5, 5)
                .setWatermarkShowMode(Watermark.MODE_DEFAULT)
                .enableTextWatermark(config.enableTextWatermark)

                .setTextWatermarkContent("Mix Video")
                .setTextWatermarkSize(10)
                .setTextWatermarkColor(Color.WHITE)
                .setTextWatermarkShadowColor(Color.BLACK)
                .useCustomExportGuide(false)
                .get();
    }

    /**
     * Limits the picker to one item and installs the export and UI settings in the SDK service
     * before the album opens. reqCode comes back in onActivityResult and selects the handler.
     */
    public final void openMediaPicker(int reqCode) {
        UIConfiguration.Builder builder = new UIConfiguration.Builder();
        builder.setMediaCountLimit(1);
        // Call only after onCreate, because buildExportConfig reads fields of configData, which is
        // null until then.
        BaseSdkEntry.getSdkService().initConfiguration(buildExportConfig(this, configData), builder.get());
        SdkEntry.openAlbum(this, 1, reqCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (actionHandlers != null) {
            // SparseArray.get returns null for an unknown key such as 9999, so that result is
            // dropped. For example, code 2017 reaches VideoCompressCallback with the result code
            // and the intent.
            ActivityResultCallback callback = actionHandlers.get(requestCode);
            if (callback != null) {
                callback.onActivityResult(this, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The exit event is logged before the default back handling, which finishes the activity.
        EventTracker.getInstance().logEvent("tap_exit_toolbox", null);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (actionHandlers != null) {
            // Removes every registered handler so none stays reachable from this destroyed
            // activity.
            actionHandlers.clear();
        }
        helper = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // upgradeView was found in onCreate, so it is set by the time onResume runs.
        if (ReviewPeriodChecker.getInstance(this).isInReviewPeriod()) {
            upgradeView.setVisibility(View.GONE);
        } else {
            upgradeView.setVisibility(View.VISIBLE);
        }
    }
}
