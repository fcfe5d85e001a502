package app.listeners;

import android.net.Uri;

import com.dalrivio.deluxe.multitrack.adapter.TemplateDetailAdapter$1;

/**
 * Shares the item's uri, but only if that item is still selected.
 */
public final class TemplateShareRunnable implements Runnable {
    public final TemplateDetailAdapter$1 owner;
    public final int position;
    public final Uri uri;

    public TemplateShareRunnable(TemplateDetailAdapter$1 owner, int position, Uri uri) {
        this.owner = owner;
        this.position = position;
        this.uri = uri;
    }

    @Override
    public final void run() {
        if (owner.this$0.mListener != null) {
            // If the selection moved before this ran, the share is dropped.
            if (owner.this$0.lastCheck == position) {
                owner.this$0.mListener.onShare(uri.toString());
            }
        }
    }
}
