/*
 * Routes a click on the bound view to the preview activity's onBackPressed, so the button acts
 * like the system Back key.
 */
package app.callbacks;

import android.view.View;

import com.dalrivio.deluxe.multitrack.activity.PreviewActivity;

public final class PreviewBackClickListener implements View.OnClickListener {
    public final PreviewActivity owner;

    public PreviewBackClickListener(PreviewActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.onBackPressed();
    }
}
