package com.melrilix.videoeditor.main.ui.activity.base;

import android.view.View;
import android.widget.TextView;

import app.ui.listeners.lite.LiteBackClickListener;
import app.ui.listeners.lite.LiteNextClickListener;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Base of the one-step editing screens: a back button and a "next" button in the title bar, the
 * latter running the screen's own next action.
 */
public abstract class LiteBaseActivity extends BaseExportActivity {
    public String TAG = "LiteBaseActivity";

    public abstract void onNextClick();

    /**
     * Does nothing when the layout has no title view.
     */
    public final void initDemoTitleBar(int titleResId) {
        TextView title = findViewById(R.id.tv_lite_title);
        if (title != null) {
            title.setText(titleResId);
        }
    }

    /**
     * Rebinds back and next whenever content is set, so a subclass only calls setContentView. A
     * layout without these views is left unbound.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View back = findViewById(R.id.iv_lite_back);
        if (back != null) {
            back.setOnClickListener(new LiteBackClickListener(this));
        }
        View next = findViewById(R.id.tv_lite_next);
        if (next != null) {
            next.setOnClickListener(new LiteNextClickListener(this));
        }
    }
}
