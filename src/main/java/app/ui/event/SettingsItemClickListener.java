/*
 * Routes settings list clicks by item id, not by position. Id 257 opens the export resolution
 * dialog, seeded with the value stored in AppPreferences. Id 513 starts a feedback email, 514
 * opens a web page through an ACTION_VIEW intent, and 515 opens AboutActivity. Any other id does
 * nothing.
 */
package app.ui.event;

import android.content.Intent;
import android.view.View;

import com.welvelix.common.ui.thinklist.ThinkListItemView;
import com.melrilix.videoeditor.main.ui.activity.AboutActivity;
import com.melrilix.videoeditor.main.ui.activity.SettingsActivity;

import app.prefs.AppPreferences;
import app.prefs.FeedbackHelper;

import java.util.Objects;

public final class SettingsItemClickListener implements ThinkListItemView.OnItemClickListener {

    private final SettingsActivity activity;

    public SettingsItemClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(View view, int position, int id) {
        Objects.requireNonNull(activity);
        // Id 257 is tested before the switch, so the switch only sees the other ids.
        if (id != 257) {
            switch (id) {
                case 513: {
                    FeedbackHelper.sendFeedbackEmail(activity);
                    break;
                }
                case 514: {
                    activity.startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                            android.net.Uri.parse("https://app-site.example")));
                    break;
                }
                case 515: {
                    activity.startActivity(new Intent(activity, AboutActivity.class));
                    break;
                }
                default: {
                    break;
                }
            }
        } else {
            // The dialog is shown through the support fragment manager under the tag
            // ResolutionDialogFragment.
            SettingsActivity.ResolutionDialogFragment.newInstance(AppPreferences.getExportResolution(activity))
                    .show(activity.getSupportFragmentManager(), "ResolutionDialogFragment");
        }
    }
}
