package com.welvelix.common.ad.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.welvelix.common.activity.ThinkActivity;
import com.welvelix.common.ad.R;

import app.ads.test.FullScreenCloseListener;

/**
 * The full screen of a test ad ("ad_type" extra). When it closes, the runnable given to start runs,
 * so the test provider reports its close (and reward).
 */
public class TestFullScreenActivity extends ThinkActivity {
    /**
     * A Runnable cannot travel in an Intent, so start parks it here until onCreate takes it; a
     * second start before that replaces it.
     */
    public static Runnable pendingCloseRunnable;

    public Runnable closeRunnable;

    public static void start(Context context, Runnable onClosed, String adType) {
        pendingCloseRunnable = onClosed;
        Intent intent = new Intent(context, TestFullScreenActivity.class);
        intent.putExtra("ad_type", adType);
        // Needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_test_full_screen);
        // Taking and clearing the field ties the runnable to this screen alone.
        closeRunnable = pendingCloseRunnable;
        pendingCloseRunnable = null;
        ((TextView) findViewById(R.id.tv_ads_debug_message)).setText("Test " + getIntent().getStringExtra("ad_type") + " Ad");
        findViewById(R.id.btn_close).setOnClickListener(new FullScreenCloseListener(this));
    }

    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
        // Runs after super.finish and is then cleared, so a second finish call never runs it
        // twice.
        if (closeRunnable != null) {
            closeRunnable.run();
            closeRunnable = null;
        }
    }
}
