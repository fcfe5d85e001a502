package com.melrilix.videoeditor.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.welvelix.common.ui.thinklist.ThinkList;
import com.welvelix.common.ui.thinklist.ThinkListItemView;
import com.welvelix.common.ui.thinklist.ThinkListItemViewOperation;
import com.melrilix.videoeditor.common.ui.activity.VMBaseActivity;
import com.melrilix.videoeditor.main.ui.activity.developer.MiscInfoDebugActivity;

import app.ui.thinklist.SettingsListAdapter;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Developer page that opens the app's screens directly, to try them without going through the
 * usual path.
 */
public class FeatureTestActivity extends VMBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the misc-info layout, so the close button and list ids are the ones from that
        // page.
        setContentView(R.layout.activity_misc_info_debug);
        findViewById(R.id.iv_misc_info_close).setOnClickListener(v -> finish());
        List<ThinkListItemView> items = new ArrayList<>();
        // The numbers are the rows' item ids. The titles are for developers only and are not
        // resources.
        items.add(screenItem(1, "Pro Promotion", ProPromotionActivity.class));
        items.add(screenItem(2, "Drafts", DraftActivity.class));
        items.add(screenItem(3, "Toolbox", ToolboxActivity.class));
        items.add(screenItem(4, "Tutorial", TutorialActivity.class));
        items.add(screenItem(5, "Misc Infos", MiscInfoDebugActivity.class));
        ThinkList thinkList = findViewById(R.id.tl_misc_info);
        thinkList.setAdapter(new SettingsListAdapter(items));
    }

    /**
     * Each row opens its screen with a plain intent that carries no extras.
     */
    private ThinkListItemViewOperation screenItem(int id, String title, Class<?> screen) {
        ThinkListItemViewOperation item = new ThinkListItemViewOperation(this, id, title);
        item.setThinkItemClickListener((view, position, itemId) -> startActivity(new Intent(this, screen)));
        return item;
    }
}
