/*
 * Handles a click on the rate-stars dialog's cancel control: it notifies the fragment with
 * onCancelled first, then dismisses it with dismissSafely while it is still attached to an
 * activity.
 */
package app.dialog.listener;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.welvelix.common.ui.dialog.BaseRateStarsDialogFragment;

public final class CancelClickListener implements View.OnClickListener {
    public final BaseRateStarsDialogFragment fragment;

    public CancelClickListener(BaseRateStarsDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        BaseRateStarsDialogFragment fragment = this.fragment;
        fragment.onCancelled();
        FragmentActivity activity = fragment.getActivity();
        // getActivity returns null once the fragment is detached, so dismissal is skipped then,
        // though onCancelled has already run.
        if (activity != null) {
            fragment.dismissSafely(activity);
        }
    }
}
