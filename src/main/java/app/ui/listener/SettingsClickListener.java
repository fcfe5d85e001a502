/*
 * Opens the settings screen from the template fragment, using the fragment's current activity as
 * both the launcher and the intent context.
 */
package app.ui.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melrilix.videoeditor.main.ui.activity.SettingsActivity;
import com.melrilix.videoeditor.main.ui.fragment.MainTemplateFragment;

/**
 * 点击了设置
 */
public final class SettingsClickListener implements View.OnClickListener {

    public final MainTemplateFragment fragment;

    public SettingsClickListener(MainTemplateFragment templateFragment) {
        fragment = templateFragment;
    }

    @Override
    public final void onClick(View v) {

        Activity activity = fragment.getActivity();
        // A detached fragment has no activity, so the click then does nothing.
        if (activity != null) {
            activity.startActivity(new Intent(fragment.getActivity(), SettingsActivity.class));
        }
    }
}
