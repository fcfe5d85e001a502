/*
 * Bottom sheet dialog base class that makes the sheet container transparent on start, and offers
 * show helpers that ignore a null host and route through the host's safe-show method when the host
 * is a ThinkActivity or ThinkFragment.
 */
package com.welvelix.common.ui.dialog;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.welvelix.common.activity.ThinkActivity;
import com.welvelix.common.ui.R;
import com.welvelix.common.ui.fragment.ThinkFragment;

public class ThinkBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Runs after super.onStart, once the dialog window and its design_bottom_sheet container
     * exist; clearing that container lets the content's own background show.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Set transparent background on BottomSheetDialog's container
        View view = ((BottomSheetDialog) getDialog()).getWindow().findViewById(R.id.design_bottom_sheet);
        view.setBackgroundResource(R.color.transparent);
    }

    public void showSafely(FragmentActivity activity, String tag) {
        if (activity == null) {
            return;
        }

        if (activity instanceof ThinkActivity) {
            ((ThinkActivity) activity).showDialogFragmentSafely(this, tag);
        } else {
            show(activity.getSupportFragmentManager(), tag);
        }
    }

    /**
     * Uses the child fragment manager, so the sheet belongs to the given fragment rather than to
     * its activity.
     */
    public void showSafely(Fragment fragment, String tag) {
        if (fragment == null) {
            return;
        }

        if (fragment instanceof ThinkFragment) {
            ((ThinkFragment) fragment).showDialogFragmentSafely(this, tag);
        } else {
            show(fragment.getChildFragmentManager(), tag);
        }
    }
}
