/*
 * Deferred task that shows or hides a list item's divider and sets its side margins. The divider
 * view is created on first use and kept on the item. When the item's icon is visible and the
 * resource flag allows it, the margin on the icon's side is widened to clear the icon. The task
 * always ends by asking for a new layout and a redraw.
 */
package app.ui.thinklist;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.welvelix.common.ui.thinklist.R;
import com.welvelix.common.ui.thinklist.ThinkListItemView;

import app.fgservice.DeviceUtils;

public final class DividerRunnable implements Runnable {

    public final ThinkListItemView item;
    public final boolean showDivider;

    @Override
    public final void run() {
        if (showDivider) {
            Resources resources = item.getResources();
            // The divider is built once per item and reused later, so repeated runs adjust one
            // view instead of adding more.
            if (item.dividerView == null) {
                item.dividerView = new View(item.getContext());
                item.dividerView.setBackgroundColor(ContextCompat.getColor(item.getContext(), R.color.th_list_divider));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.th_list_item_divider_height));
                item.dividerView.setLayoutParams(layoutParams);
                item.addView(item.dividerView);
            }

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item.dividerView.getLayoutParams();
            // icon.getWidth is zero before the icon has been laid out, which is why this runs as a
            // deferred Runnable.
            if (item.icon != null && item.icon.getVisibility() == View.VISIBLE && resources.getBoolean(R.bool.th_list_item_divider_after_icon)) {
                if (DeviceUtils.isRtl(item.getContext())) {
                    // Icon is on the right side, so the divider keeps clear of it at the end.
                    int margin = resources.getDimensionPixelSize(R.dimen.th_list_item_margin_horizontal);
                    int marginEnd = resources.getDimensionPixelSize(R.dimen.th_list_item_margin_horizontal) + resources.getDimensionPixelSize(R.dimen.th_list_item_divider_margin_after_icon);
                    layoutParams.setMargins(margin, 0, marginEnd + item.icon.getWidth(), 0);
                } else {
                    // Example: a 16px horizontal margin, an 8px after-icon margin and a 40px icon
                    // give a left margin of 64 and a right margin of 16.
                    int marginStart = resources.getDimensionPixelSize(R.dimen.th_list_item_margin_horizontal) + resources.getDimensionPixelSize(R.dimen.th_list_item_divider_margin_after_icon);
                    layoutParams.setMargins(marginStart + item.icon.getWidth(), 0, resources.getDimensionPixelSize(R.dimen.th_list_item_margin_horizontal), 0);
                }
            } else {
                // With no visible icon, or with the flag off, both sides take the plain horizontal
                // margin.
                layoutParams.setMargins(resources.getDimensionPixelSize(R.dimen.th_list_item_margin_horizontal), 0, resources.getDimensionPixelSize(R.dimen.th_list_item_margin_horizontal), 0);
            }

            // The margins were changed on the existing params object, and setting it again makes
            // the view pick up the change.
            item.dividerView.setLayoutParams(layoutParams);
            item.dividerView.setVisibility(View.VISIBLE);
        } else if (item.dividerView != null) {
            // Hiding only when a divider exists means no view is created just to be hidden.
            item.dividerView.setVisibility(View.GONE);
        }

        item.requestLayout();
        item.invalidate();
    }

    public DividerRunnable(ThinkListItemView item, boolean showDivider) {
        this.item = item;
        this.showDivider = showDivider;
    }
}
