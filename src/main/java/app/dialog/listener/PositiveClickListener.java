/*
 * DialogInterface click listener for the what's-new dialog that reports the click to the hosting
 * activity by calling onCancel, only when that activity implements WhatIsNewListener.
 */
package app.dialog.listener;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.welvelix.common.ui.dialog.WhatIsNewDialogFragment;

public final class PositiveClickListener implements DialogInterface.OnClickListener {
    public final WhatIsNewDialogFragment fragment;

    public PositiveClickListener(WhatIsNewDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FragmentActivity activity = this.fragment.getActivity();
        // A detached fragment gives a null activity, which fails instanceof, so nothing is called
        // then.
        if (activity instanceof WhatIsNewDialogFragment.WhatIsNewListener) {
            ((WhatIsNewDialogFragment.WhatIsNewListener) activity).onCancel();
        }
    }
}
