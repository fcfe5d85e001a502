/*
 * Runs as an OnCancelListener, so it fires when a dialog is cancelled. It reads
 * SubtitleFragment.sState and logs the dialog at error level under the tag SubtitleFragment.
 */
package app.ui.listeners2;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.util.Log;

import com.dalrivio.publik.fragment.SubtitleFragment;

public final class SubtitleDismissListener implements DialogInterface.OnCancelListener {
    public static final SubtitleDismissListener instance =
            new SubtitleDismissListener();

    @SuppressLint("LogNotTimber")
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        int state = SubtitleFragment.sState;
        Log.e("SubtitleFragment", "onCancel: " + dialogInterface);
    }
}
