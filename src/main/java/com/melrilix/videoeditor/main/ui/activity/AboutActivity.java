package com.melrilix.videoeditor.main.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.melrilix.videoeditor.common.ui.activity.VMBaseActivity;
import com.melrilix.videoeditor.main.ui.activity.developer.DeveloperActivity;

import app.ui.event.AboutCloseClickListener;
import app.ui.event.AboutDeveloperLongClickListener;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * About page: the app's name and version. A long press on the logo leads to the developer panel,
 * asking once for confirmation before the "developer door" is opened.
 */
public class AboutActivity extends VMBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.iv_about_close).setOnClickListener(new AboutCloseClickListener(this));
        findViewById(R.id.iv_about_logo).setOnLongClickListener(new AboutDeveloperLongClickListener(this));
        TextView versionView = findViewById(R.id.tv_about_version);
        // The text reads "name vX". The version is written into the code here and is not read from
        // the package.
        versionView.setText(String.format("%s v%s", getString(com.tapjoy.sdk.R.string.app_name), "2.0.71"));
    }

    /**
     * Asks before the panel opens. Confirming records the door as opened, then replaces this page
     * with the panel.
     */
    public static class DeveloperPanelConfirmDialogFragment extends ThinkDialogFragment<AboutActivity> {
        public static DeveloperPanelConfirmDialogFragment newInstance() {
            return new DeveloperPanelConfirmDialogFragment();
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getActivity());
            builder.title = "Developer";
            builder.message = "Open the developer panel?";
            builder.setNegativeButton(com.tapjoy.sdk.R.string.cancel, null);
            builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                AboutActivity activity = getHostActivity();
                // The host can be gone by the time the button is pressed; then nothing is saved
                // and nothing is opened.
                if (activity == null) {
                    return;
                }
                SharedPreferences.Editor editor = activity.getSharedPreferences("main", Context.MODE_PRIVATE).edit();
                editor.putBoolean("developer_door_opened", true);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                editor.apply();
                activity.startActivity(new Intent(activity, DeveloperActivity.class));
                // About is finished, so going back from the panel skips this page.
                activity.finish();
            });
            return builder.build();
        }
    }
}
