/*
 * Confirm handler for deleting one local template. It closes the dialog, deletes that template's
 * files and removes its list entry, then passes the shorter list to the adapter and calls
 * noneShow.
 */
package editor.listeners;

import android.content.DialogInterface;

import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.deluxe.multitrack.fragment.LocalTemplateFragment;

public final class TemplateDeleteConfirmListener
        implements DialogInterface.OnClickListener {

    public final LocalTemplateFragment fragment;
    /**
     * Index into fragment.mTemplateList, fixed when the dialog is built; it must still point at
     * the same template when the button is pressed.
     */
    public final int position;

    public TemplateDeleteConfirmListener(LocalTemplateFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        // Delete the template's files, drop it from the list and refresh the adapter
        FileUtils.deleteAll(this.fragment.mTemplateList.get(this.position).getLocalPath());
        // Comes after getLocalPath was read at the same index, because removal shifts later
        // entries down by one.
        this.fragment.mTemplateList.remove(this.position);
        this.fragment.mTemplateAdapter.addStyles(this.fragment.mTemplateList);
        // Runs after the adapter update, so it sees the reduced list.
        this.fragment.noneShow();
    }
}
