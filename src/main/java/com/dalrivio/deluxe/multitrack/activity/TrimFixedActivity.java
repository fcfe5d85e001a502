package com.dalrivio.deluxe.multitrack.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.callbacks.TrimFixedBackClickListener;
import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Fixed-length trim screen; its close button leaves through the normal back path.
 */
public class TrimFixedActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mtc_trim_fixed);
        // mtc_trim_fixed must contain btnLeft. Its listener gets this activity and leaves through
        // the back path.
        $(R.id.btnLeft).setOnClickListener(new TrimFixedBackClickListener(this));
    }
}
