/*
 * Handles the cancel button of the draft-delete dialog by recording a "click_cancel_delete"
 * analytics event and then dismissing the dialog through its host activity.
 */
package app.ui.dialog.listener;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.support.analytics.EventTracker;

import com.melrilix.videoeditor.main.ui.dialog.DraftDeleteDialogFragment;

/**
 * 取消删除 {@link DraftDeleteDialogFragment}
 *
 */
public final class DraftDeleteClickListener implements View.OnClickListener {

    public final DraftDeleteDialogFragment dialog;

    public DraftDeleteClickListener(DraftDeleteDialogFragment fragment) {
        dialog = fragment;
    }

    @Override
    public final void onClick(View view) {
        EventTracker.getInstance().sendEvent("click_cancel_delete", null);
        FragmentActivity hostActivity = dialog.getHostActivity();
        // With no host activity the dialog is left open, although the event has already been sent.
        if (hostActivity != null) {
            dialog.dismissSafely(hostActivity);
        }
    }
}
