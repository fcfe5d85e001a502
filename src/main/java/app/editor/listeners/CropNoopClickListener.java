/*
 * Shared singleton dialog click listener whose onClick does nothing, leaving the dialog to its
 * default handling.
 */
package app.editor.listeners;

import android.content.DialogInterface;

public final class CropNoopClickListener implements DialogInterface.OnClickListener {
    public static final CropNoopClickListener instance = new CropNoopClickListener();

    @Override public final void onClick(DialogInterface dialog, int which) { }
}
