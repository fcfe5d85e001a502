/*
 * Shared cancel listener for dialogs. It reads SubtitleFragment.sState and writes an error-level
 * log line, with the tag SubtitleFragment, naming the cancelled dialog.
 */
package app.ui.listeners2;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.util.Log;

import com.dalrivio.publik.fragment.SubtitleFragment;

public final class SubtitleCancelListener implements DialogInterface.OnCancelListener {
    public static final SubtitleCancelListener instance = new SubtitleCancelListener();

    @SuppressLint("LogNotTimber")
    @Override
    public final void onCancel(DialogInterface dialog) {
        int state = SubtitleFragment.sState;
        Log.e("SubtitleFragment", "onCancel: " + dialog);
    }
}
