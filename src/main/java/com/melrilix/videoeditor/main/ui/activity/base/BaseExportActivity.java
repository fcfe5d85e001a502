package com.melrilix.videoeditor.main.ui.activity.base;

import android.view.View;
import android.widget.Toast;

import com.dalrivio.api.manager.ExportConfiguration;
import com.melrilix.videoeditor.ads.CommonRewardVideoActivity;

import java.util.Locale;

/**
 * Base of the toolbox screens that export one file (GIF, extracted sound, compressed video): the
 * export settings come from the SDK, a rewarded video removes the watermark.
 */
public abstract class BaseExportActivity extends CommonRewardVideoActivity {

    public abstract ExportConfiguration getExportConfig();

    public abstract void onExportVideo();

    /**
     * Starts an export of the given kind (1 video, 3 audio); the screen's own onExportVideo does
     * the work.
     */
    public void prepareExport(int exportType) {
        // exportType is not read here; each screen's onExportVideo decides what is exported.
        onExportVideo();
    }

    /**
     * A plain system toast on the application context, unlike the auto-hiding dialog.
     */
    public final void onToast(int stringResId) {
        Toast.makeText(getApplicationContext(), stringResId, Toast.LENGTH_SHORT).show();
    }

    public final void setViewVisibility(int id, boolean visible) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Formats milliseconds as mm:ss.S, e.g. 83400 gives 01:23.4.
     */
    public final String getTime(int millis) {
        // Truncates and never wraps minutes. For example, 999 gives 00:00.9 and 3600000 gives
        // 60:00.0.
        int totalSeconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d.%d", totalSeconds / 60, totalSeconds % 60, (millis % 1000) / 100);
    }
}
