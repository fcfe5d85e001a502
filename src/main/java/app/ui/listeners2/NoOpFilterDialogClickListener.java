/*
 * Shared dialog click listener, reached through instance. It reads FilterFragmentLookupBase.sState
 * into a local and takes no other action, whichever button i names.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.dalrivio.publik.fragment.FilterFragmentLookupBase;

public final class NoOpFilterDialogClickListener implements DialogInterface.OnClickListener {
    public static final NoOpFilterDialogClickListener instance = new NoOpFilterDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int state = FilterFragmentLookupBase.sState;
    }
}
