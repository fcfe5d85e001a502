package com.welvelix.common.ad.debug;

import android.content.Context;
import android.os.Bundle;

import com.welvelix.common.activity.ThinkActivity;
import com.welvelix.common.ad.R;
import com.welvelix.common.ui.thinklist.ThinkList;
import com.welvelix.common.ui.thinklist.ThinkListItemView;
import com.welvelix.common.ui.thinklist.ThinkListItemViewOperation;

import java.util.ArrayList;
import java.util.List;

import app.ads.test.DebugItemClickListener;
import app.ads.test.FinishOnClickListener;
import app.ui.thinklist.SettingsListAdapter;

/**
 * Ads debug panel of the developer page: clear the ad preferences, the providers' status and the
 * test ads.
 */
public class AdsDebugActivity extends ThinkActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_debug_list);
        findViewById(R.id.btn_close).setOnClickListener(new FinishOnClickListener(this));

        // One listener serves every item, so the ids below are what set the items apart.
        DebugItemClickListener itemClickListener = new DebugItemClickListener(this);
        List<ThinkListItemView> items = new ArrayList<>();
        addItem(this, items, 4, "Clear Ad Preferences", itemClickListener);
        addItem(this, items, 5, "Ad Provider Status", itemClickListener);
        addItem(this, items, 7, "Test Ads", itemClickListener);
        ThinkList thinkList = findViewById(R.id.tl_ads_debug);
        thinkList.setAdapter(new SettingsListAdapter(items));
    }

    /**
     * Items appear in the order they are added.
     */
    static void addItem(Context context, List<ThinkListItemView> items, int id, String title, ThinkListItemView.OnItemClickListener listener) {
        ThinkListItemViewOperation item = new ThinkListItemViewOperation(context, id, title);
        item.setThinkItemClickListener(listener);
        items.add(item);
    }
}
