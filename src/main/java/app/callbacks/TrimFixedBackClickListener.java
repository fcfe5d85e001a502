/*
 * Routes a click on the bound view to the fixed-trim activity's onBackPressed, so the button acts
 * like the system Back key.
 */
package app.callbacks;

import android.view.View;

import com.dalrivio.deluxe.multitrack.activity.TrimFixedActivity;

/**
 * 关闭
 */
public final class TrimFixedBackClickListener implements View.OnClickListener {
    public final TrimFixedActivity owner;

    public TrimFixedBackClickListener(TrimFixedActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.onBackPressed();
    }
}
