package app.ui.event;

import com.melrilix.videoeditor.main.ui.activity.ProLicenseUpgradeActivity;

/**
 * Forwards the click to the Pro license screen's presenter.
 */
public class UpgradePresenterListener implements android.view.View.OnClickListener {

    /**
     * The activity whose presenter is asked to start the upgrade.
     */
    private final ProLicenseUpgradeActivity activity;

    public UpgradePresenterListener(ProLicenseUpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View view) {
        // Always passes true to setLicenseActive.
        activity.getPresenter().setLicenseActive(true);
    }
}
