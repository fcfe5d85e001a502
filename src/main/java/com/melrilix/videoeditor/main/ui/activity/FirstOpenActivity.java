package com.melrilix.videoeditor.main.ui.activity;

import android.os.Bundle;

import com.melrilix.videoeditor.common.ui.activity.VMBaseActivity;

import app.ui.event.FirstOpenStartClickListener;
import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Shown once, on the first run: a start button that opens the home screen.
 */
public class FirstOpenActivity extends VMBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_open);
        // The start button's listener handles the navigation; this screen sets no first-open flag
        // itself.
        findViewById(R.id.btn_first_open_start).setOnClickListener(new FirstOpenStartClickListener(this));
    }
}
