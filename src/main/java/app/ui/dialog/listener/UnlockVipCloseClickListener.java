/*
 * Handles the close control of the VIP resource unlock dialog by logging
 * "unlock_vip_resources_close" and closing the dialog.
 */
package app.ui.dialog.listener;

import android.view.View;

import app.support.analytics.EventTracker;

import com.melrilix.videoeditor.main.ui.dialog.UnlockVipResourceDialogFragment;

/**
 * 关闭会员解锁 {@link UnlockVipResourceDialogFragment}
 *
 */
public final class UnlockVipCloseClickListener implements View.OnClickListener {

    public final UnlockVipResourceDialogFragment dialog;

    public UnlockVipCloseClickListener(UnlockVipResourceDialogFragment fragment) {
        dialog = fragment;
    }

    @Override
    public final void onClick(View view) {
        EventTracker.getInstance().sendEvent("unlock_vip_resources_close", null);
        // dismissAllowingStateLoss lets the close go through even after the host has saved its
        // state, where plain dismiss would throw.
        dialog.dismissAllowingStateLoss();
    }
}
