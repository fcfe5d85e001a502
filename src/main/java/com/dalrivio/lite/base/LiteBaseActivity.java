package com.dalrivio.lite.base;

import com.dalrivio.api.manager.ExportConfiguration;
import com.dalrivio.publik.BaseActivity;

/**
 * Base of the lite tools (matting, watermark removal): each exports its video with its export
 * settings when the user goes on.
 */
public abstract class LiteBaseActivity extends BaseActivity {

    public abstract ExportConfiguration getExportConfig();

    public abstract void onExportVideo();

    /** The title bar's next button. */
    public void onNextClick() {
        onExportVideo();
    }
}
