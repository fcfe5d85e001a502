package editor.listeners;

import android.content.DialogInterface;

import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.deluxe.multitrack.fragment.LocalTemplateFragment$1;
import com.dalrivio.deluxe.multitrack.model.template.TemplateShowInfo;

/**
 * Confirms deletion of the local template at the position held by the clicked item listener.
 */
public final class TemplateDeleteConfirmListener
        implements DialogInterface.OnClickListener {

    public final LocalTemplateFragment$1 item;

    public TemplateDeleteConfirmListener(LocalTemplateFragment$1 onItemClickListener) {
        this.item = onItemClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The dialog closes before the file work, so it is gone even if deletion throws.
        dialogInterface.dismiss();
        // Delete the template's files, drop it from the list and refresh the adapter
        FileUtils.deleteAll(((TemplateShowInfo) this.item.this$0.mTemplateList.get(this.item.position)).getLocalPath());
        // Files are deleted before the entry is removed, because the path is read from the list at
        // this same position.
        this.item.this$0.mTemplateList.remove(this.item.position);
        this.item.this$0.mTemplateAdapter.addStyles(this.item.this$0.mTemplateList);
        this.item.this$0.noneShow();
    }
}
