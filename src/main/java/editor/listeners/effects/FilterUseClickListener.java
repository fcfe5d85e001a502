/*
 * Click handler that reports a use_filter_item event through EventTracker and then runs the filter
 * fragment's onBackPressed to leave the screen.
 */
package editor.listeners.effects;

import android.view.View;

import com.dalrivio.deluxe.multitrack.fragment.edit.FilterFragment;

import app.support.EventTracker;

public final class FilterUseClickListener
        implements View.OnClickListener {

    public final FilterFragment fragment;

    public FilterUseClickListener(FilterFragment filterFragment) {
        this.fragment = filterFragment;
    }

    @Override
    public final void onClick(View view) {
        EventTracker.getInstance().sendEvent("use_filter_item", null);
        // Leaving follows the event, so each click both records one filter use and exits.
        this.fragment.onBackPressed();
    }
}
