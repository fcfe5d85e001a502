/*
 * Dialog button handler that leaves the compress screen: it sends a local broadcast with action
 * "action_filter_compress" to in-process receivers, then finishes the activity.
 */
package app.editor.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melrilix.videoeditor.main.ui.activity.toolbox.VideoCompressActivity;

public class CompressExitListener implements DialogInterface.OnClickListener {

    public final VideoCompressActivity activity;

    public CompressExitListener(VideoCompressActivity videoCompressActivity) {
        activity = videoCompressActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("action_filter_compress"));
        activity.finish();
    }
}
