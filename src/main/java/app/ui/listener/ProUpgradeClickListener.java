/*
 * Opens the pro license upgrade screen from the template screen's top entry, passing
 * "template_top" as its second argument.
 */
package app.ui.listener;

import android.view.View;

import com.melrilix.videoeditor.main.ui.activity.ProLicenseUpgradeActivity;
import com.melrilix.videoeditor.main.ui.fragment.MainTemplateFragment;

public final class ProUpgradeClickListener implements View.OnClickListener {

    public final MainTemplateFragment fragment;

    public ProUpgradeClickListener(MainTemplateFragment templateFragment) {
        fragment = templateFragment;
    }

    @Override
    public final void onClick(View v) {
        // The fragment's activity is passed straight through without a null check.
        ProLicenseUpgradeActivity.start(fragment.getActivity(), "template_top");
    }
}
