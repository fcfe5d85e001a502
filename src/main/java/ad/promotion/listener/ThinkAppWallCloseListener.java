/*
 * Click listener that finishes the ThinkAppWallActivity it was built with, whatever view was
 * clicked.
 */
package ad.promotion.listener;

import android.view.View;

import com.welvelix.common.ad.think.ui.ThinkAppWallActivity;

public class ThinkAppWallCloseListener implements View.OnClickListener {

    public final ThinkAppWallActivity activity;

    public ThinkAppWallCloseListener(ThinkAppWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
