package com.melrilix.videoeditor.main.ui.activity.base;

import android.view.View;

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
        int totalSeconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d.%d", totalSeconds / 60, totalSeconds % 60, (millis % 1000) / 100);
    }
}
