/*
 * Click handler that sends a view tap into the draft activity's onBackPressed, so the tapped view
 * behaves like the system Back key.
 */
package app.draft;

import android.view.View;

import com.dalrivio.deluxe.multitrack.demo.draft.DraftActivity;

/**
 * 点击执行返回
 *
 */
public final class DraftBackClickListener implements View.OnClickListener {
    public final DraftActivity activity;

    public DraftBackClickListener(DraftActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
