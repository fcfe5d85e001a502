package com.welvelix.common.ad.debug;

import android.os.Bundle;
import android.widget.TextView;

import com.welvelix.common.activity.ThinkActivity;
import com.welvelix.common.ad.R;
import com.welvelix.common.ui.thinklist.ThinkList;
import com.welvelix.common.ui.thinklist.ThinkListItemView;
import com.welvelix.common.ui.thinklist.ThinkListItemViewOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import app.ads.test.NativeBannerPreloadTask;
import app.ads.test.PreloadCloseListener;
import app.ads.test.PreloadTestClickListener;
import app.ui.thinklist.SettingsListAdapter;

/**
 * Preloads the N_TEST native placement and reports every second whether it is preloading, loaded
 * or failed.
 */
public class AdsPreloadDebugTestActivity extends ThinkActivity {
    public TextView messageView;
    public Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_debug_list);
        findViewById(R.id.btn_close).setOnClickListener(new PreloadCloseListener(this));
        messageView = findViewById(R.id.tv_ads_debug_message);

        ThinkListItemViewOperation preloadItem = new ThinkListItemViewOperation(this, 1, "Preload N_TEST");
        preloadItem.setOnClickListener(new PreloadTestClickListener(this));
        List<ThinkListItemView> items = new ArrayList<>();
        items.add(preloadItem);
        ThinkList thinkList = findViewById(R.id.tl_ads_debug);
        thinkList.setAdapter(new SettingsListAdapter(items));

        // java.util.Timer runs the task on its own background thread, first after 1000 ms and then
        // every 1000 ms.
        timer = new Timer();
        timer.schedule(new NativeBannerPreloadTask(this), 1000, 1000);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops further runs, so the task no longer reports to a destroyed page; null
        // marks the timer as gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
}
