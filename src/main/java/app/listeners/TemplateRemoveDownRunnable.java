/*
 * Removes the bound position's entry from the adapter's mDownVideoList and redraws the list.
 */
package app.listeners;

import com.dalrivio.deluxe.multitrack.adapter.TemplateDetailAdapter;


public final class TemplateRemoveDownRunnable implements Runnable {
    public final TemplateDetailAdapter adapter;
    public final int position;

    public TemplateRemoveDownRunnable(TemplateDetailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void run() {
        // Entries are keyed by the position as text, so position 3 removes the entry "3".
        adapter.mDownVideoList.remove(String.valueOf(position));
        adapter.notifyDataSetChanged();
    }
}
