/*
 * Handles taps in the ads debug list by item index: 4 wipes the stored ad preferences, 5 opens the
 * provider status screen and 7 opens the test-ads screen; other indexes do nothing.
 */
package app.ads.test;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.welvelix.common.ad.debug.AdProviderStatusActivity;
import com.welvelix.common.ad.debug.AdsDebugActivity;
import com.welvelix.common.ad.debug.AdsDebugTestAdsActivity;
import com.welvelix.common.ui.thinklist.ThinkListItemView;

import g.r.a.r.adconfig.AdPreferences;

public final class DebugItemClickListener implements ThinkListItemView.OnItemClickListener {
    public final AdsDebugActivity activity;

    public DebugItemClickListener(AdsDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(View view, int listIndex, int itemIndex) {
        // Only the item index selects the action; listIndex is ignored.
        switch (itemIndex) {
            case 4:
                // Clearing empties the whole ad_config file, which also holds the show counts and
                // last-show times.
                SharedPreferences.Editor editor = AdPreferences.getEditor(activity);
                if (editor != null) {
                    editor.clear();
                    editor.commit();
                }
                Toast.makeText(activity, "Cleared!", Toast.LENGTH_SHORT).show();
                // The disabled-vendor set cached in AdPreferences stays in memory after clearing;
                // only a new process reads the preferences again.
                Toast.makeText(activity, "Please kill and restart the app.", Toast.LENGTH_SHORT).show();
                break;
            case 5:
                activity.startActivity(new Intent(activity, AdProviderStatusActivity.class));
                break;
            case 7:
                activity.startActivity(new Intent(activity, AdsDebugTestAdsActivity.class));
        }
    }
}
