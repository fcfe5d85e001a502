package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.TemplateDetailActivity;

/**
 * Marks the page the user settled on as the adapter's checked one: downloads and shares answer
 * only for that page and its neighbours.
 */
public final class PageSelectedRunnable implements Runnable {

    public final TemplateDetailActivity activity;

    public final int position;

    public PageSelectedRunnable(TemplateDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        // Each selection replaces the checked position; selecting the same page again sets it
        // again.
        activity.mDetailAdapter.setChecked(position);
    }
}
