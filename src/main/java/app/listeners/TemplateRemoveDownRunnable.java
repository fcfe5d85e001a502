package app.listeners;

import com.dalrivio.deluxe.multitrack.adapter.TemplateDetailAdapter$1;

/**
 * Removes the item's download marker and redraws the list.
 */
public final class TemplateRemoveDownRunnable implements Runnable {
    public final TemplateDetailAdapter$1 owner;
    public final int position;

    public TemplateRemoveDownRunnable(TemplateDetailAdapter$1 owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void run() {
        // Download entries are keyed by the position as a string, so the key must match how
        // entries were added.
        owner.this$0.mDownVideoList.remove(String.valueOf(position));
        owner.this$0.notifyDataSetChanged();
    }
}
