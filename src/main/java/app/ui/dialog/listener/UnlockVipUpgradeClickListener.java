/*
 * Handles the upgrade button of the VIP resource unlock dialog: it logs
 * "unlock_vip_resources_upgrade", opens the pro license upgrade screen and then closes the dialog.
 */
package app.ui.dialog.listener;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.support.analytics.EventTracker;

import com.melrilix.videoeditor.main.ui.activity.ProLicenseUpgradeActivity;
import com.melrilix.videoeditor.main.ui.dialog.UnlockVipResourceDialogFragment;

/**
 *会员资源升级 {@link UnlockVipResourceDialogFragment}
 *
 */
public final class UnlockVipUpgradeClickListener implements View.OnClickListener {

    public final UnlockVipResourceDialogFragment dialog;

    public UnlockVipUpgradeClickListener(UnlockVipResourceDialogFragment fragment) {
        dialog = fragment;
    }

    @Override
    public final void onClick(View view) {
        EventTracker.getInstance().sendEvent("unlock_vip_resources_upgrade", null);
        FragmentActivity activity = dialog.getActivity();
        // Without an attached activity nothing opens and the dialog stays, but the event is logged
        // regardless. The upgrade screen is started first, with "unlock_vip_resources" as its
        // second argument, and the dialog closes afterwards.
        if (activity != null) {
            ProLicenseUpgradeActivity.start(activity, "unlock_vip_resources");
            dialog.dismissAllowingStateLoss();
        }
    }
}
