package com.melrilix.videoeditor.main.ui.activity.developer;

import android.os.Build;
import android.os.Bundle;

import com.welvelix.common.ui.thinklist.ThinkList;
import com.welvelix.common.ui.thinklist.ThinkListItemView;
import com.welvelix.common.ui.thinklist.ThinkListItemViewOperation;
import com.melrilix.videoeditor.common.ui.activity.VMBaseActivity;

import app.ui.listeners.developer.AdvertisingIdFetcher;
import app.ui.listeners.developer.MiscInfoCloseListener;
import app.ui.thinklist.SettingsListAdapter;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Developer page with facts about this install: device, system and the advertising id, which is
 * fetched in the background.
 */
public class MiscInfoDebugActivity extends VMBaseActivity {
    public String advertisingId;
    public ThinkListItemViewOperation advertisingIdItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_misc_info_debug);
        findViewById(R.id.iv_misc_info_close).setOnClickListener(new MiscInfoCloseListener(this));

        List<ThinkListItemView> items = new ArrayList<>();
        ThinkListItemViewOperation deviceItem = new ThinkListItemViewOperation(this, 1, "Device");
        deviceItem.setComment(Build.MANUFACTURER + " " + Build.MODEL);
        items.add(deviceItem);
        ThinkListItemViewOperation systemItem = new ThinkListItemViewOperation(this, 2, "Android");
        systemItem.setComment(Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
        items.add(systemItem);
        // Kept in a field so the row can be filled in once the background fetch has the id.
        advertisingIdItem = new ThinkListItemViewOperation(this, 3, "Advertising Id");
        items.add(advertisingIdItem);
        ThinkList thinkList = findViewById(R.id.tl_misc_info);
        thinkList.setAdapter(new SettingsListAdapter(items));

        // The fetch runs off the main thread, so opening the page does not wait for it.
        new Thread(new AdvertisingIdFetcher(this)).start();
    }
}
