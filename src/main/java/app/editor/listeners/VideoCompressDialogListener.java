/*
 * Compress dialog click handler that keeps no reference to the activity it is given and performs
 * no action on click.
 */
package app.editor.listeners;

import android.content.DialogInterface;

import com.melrilix.videoeditor.main.ui.activity.toolbox.VideoCompressActivity;

public class VideoCompressDialogListener implements DialogInterface.OnClickListener {
    public VideoCompressDialogListener(VideoCompressActivity activity) { }
    @Override
    public void onClick(final DialogInterface dialog, int clickIndex) {
    }
}
