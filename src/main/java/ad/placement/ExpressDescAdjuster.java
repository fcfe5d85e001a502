/*
 * Runnable that finds the description TextView in an ad view by the resource id NativeAdViewBase
 * supplies. If the text spans several lines, it sets a 2 dp top margin and an 11 sp text size.
 * TextView.getLineCount returns 0 before layout, so the check only fires when run after the view
 * is laid out.
 */
package ad.placement;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ext.data.analytics.AdAnalytics;

public final class ExpressDescAdjuster implements Runnable {

    public final NativeAdViewBase presenter;

    public final View view;
    public final Context context;

    public ExpressDescAdjuster(NativeAdViewBase presenter, View view, Context context) {
        this.presenter = presenter;
        this.view = view;
        this.context = context;
    }

    // Shrinks the description text when it wraps to more than one line.
    @Override
    public final void run() {
        TextView descTextView = view.findViewById(presenter.getDescTextViewResId());
        if (descTextView != null && descTextView.getLineCount() > 1) {

            ViewGroup.LayoutParams params = descTextView.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).topMargin = AdAnalytics.dpToPx(context, 2);
            }

            descTextView.setTextSize(11f);
            // The margin is edited in place, which by itself triggers no new layout.
            descTextView.requestLayout();
        }
    }
}
