package app.ui.event;

import android.view.View;

import com.melrilix.videoeditor.main.ui.activity.ProLicenseUpgradeActivity;
import com.melrilix.videoeditor.main.ui.activity.SettingsActivity;

import java.util.Objects;

/**
 * Handles clicks on the settings screen banner.
 * navigates to {@link ProLicenseUpgradeActivity} with source "setting_banner".
 */
public final class SettingsBannerClickListener implements View.OnClickListener {

    private final SettingsActivity activity;

    public SettingsBannerClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Throws at once if no activity was given, before navigating.
        Objects.requireNonNull(activity);
        // The source tag tells the Pro screen that the settings banner opened it.
        ProLicenseUpgradeActivity.start(activity, "setting_banner");
    }
}
