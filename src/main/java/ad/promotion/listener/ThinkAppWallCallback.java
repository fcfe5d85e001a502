/*
 * Keeps the ThinkAppWallActivity it serves as AppActionListener; it adds no methods of its own.
 */
package ad.promotion.listener;

import com.welvelix.common.ad.think.ui.ThinkAppWallActivity;

public class ThinkAppWallCallback implements ThinkAppWallActivity.AppActionListener {

    public final ThinkAppWallActivity activity;

    public ThinkAppWallCallback(ThinkAppWallActivity activity) {
        this.activity = activity;
    }
}
