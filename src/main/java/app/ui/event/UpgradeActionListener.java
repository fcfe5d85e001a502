/*
 * Click handler that calls handleBackExit on the ProLicenseUpgradeActivity it was given and does
 * nothing else.
 */
package app.ui.event;

import com.melrilix.videoeditor.main.ui.activity.ProLicenseUpgradeActivity;

public class UpgradeActionListener implements android.view.View.OnClickListener {

    private final ProLicenseUpgradeActivity activity;

    public UpgradeActionListener(ProLicenseUpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View view) {
        activity.handleBackExit();
    }
}
