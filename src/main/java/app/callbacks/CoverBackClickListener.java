/*
 * Routes a click on the bound view to the cover activity's onBackPressed, so the button acts like
 * the system Back key.
 */
package app.callbacks;

import android.view.View;

import com.dalrivio.deluxe.multitrack.activity.CoverActivity;

/**
 * 关闭
 *
 */
public final class CoverBackClickListener implements View.OnClickListener {
    public final CoverActivity owner;

    public CoverBackClickListener(CoverActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.onBackPressed();
    }
}
