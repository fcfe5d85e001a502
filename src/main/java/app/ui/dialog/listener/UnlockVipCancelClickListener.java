/*
 * Handles the cancel button of the VIP resource unlock dialog by logging
 * "unlock_vip_resources_cancel" and closing the dialog.
 */
package app.ui.dialog.listener;

import android.view.View;

import app.support.analytics.EventTracker;

import com.melrilix.videoeditor.main.ui.dialog.UnlockVipResourceDialogFragment;

/**
 * 取消弹窗 {@link UnlockVipResourceDialogFragment}
 */
public final class UnlockVipCancelClickListener implements View.OnClickListener {

    public final UnlockVipResourceDialogFragment dialog;

    public UnlockVipCancelClickListener(UnlockVipResourceDialogFragment fragment) {
        dialog = fragment;
    }

    @Override
    public final void onClick(View view) {
        EventTracker.getInstance().sendEvent("unlock_vip_resources_cancel", null);
        // dismissAllowingStateLoss lets the close go through even after the host has saved its
        // state, where plain dismiss would throw.
        dialog.dismissAllowingStateLoss();
    }
}
