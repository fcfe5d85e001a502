package com.dalrivio.lite.base;

import android.view.View;
import android.widget.TextView;

import com.dalrivio.api.manager.ExportConfiguration;
import com.dalrivio.lite.R;
import com.dalrivio.publik.BaseActivity;

import app.base.listeners.LiteBaseBackListener;
import app.base.listeners.LiteBaseNextListener;

/**
 * Base of the lite tools (matting, watermark removal): each exports its video with its export
 * settings when the user goes on.
 */
public abstract class LiteBaseActivity extends BaseActivity {

    public abstract ExportConfiguration getExportConfig();

    public abstract void onExportVideo();

    /** The title bar's next button. */
    public void onNextClick() {
        // Next goes straight to the export; prepareExport ends in the same call.
        onExportVideo();
    }

    /**
     * The tool's title bar: its title (0 leaves it), back (as the back key) and next.
     */
    public void initDemoTitleBar(int titleResId) {
        TextView title = findViewById(R.id.tvTitle);
        // 0 is never a valid resource id, so it keeps the layout's title. A layout without one of
        // these views simply skips it.
        if (title != null && titleResId != 0) {
            title.setText(titleResId);
        }
        View back = findViewById(R.id.btnLeft);
        if (back != null) {
            back.setOnClickListener(new LiteBaseBackListener(this));
        }
        View next = findViewById(R.id.btnRight);
        if (next != null) {
            next.setOnClickListener(new LiteBaseNextListener(this));
        }
    }

    /** Starts the export once the user has confirmed. */
    public void prepareExport() {
        onExportVideo();
    }
}
