/*
 * Forwards a share request with the URI as a string, but only when a listener is set.
 */
package app.listeners;

import com.dalrivio.deluxe.multitrack.adapter.TemplateDetailAdapter;

import android.net.Uri;


public final class TemplateShareRunnable implements Runnable {
    public final TemplateDetailAdapter adapter;
    public final int position;
    public final Uri uri;

    public TemplateShareRunnable(TemplateDetailAdapter adapter, int position, Uri uri) {
        this.adapter = adapter;
        this.position = position;
        this.uri = uri;
    }

    @Override
    public final void run() {
        if (adapter.mListener != null) {
            // The share is dropped if the selection has moved before the runnable runs: position 2
            // against lastCheck 4 sends nothing.
            if (adapter.lastCheck == position) {
                adapter.mListener.onShare(uri.toString());
            }
        }
    }
}
