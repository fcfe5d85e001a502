/*
 * Scrolls the feedback form's ScrollView to its bottom when the layout shrinks while the contact
 * input has focus.
 */
package feedback.listener;

import android.view.View;

import com.welvelix.feedback.ui.activity.FeedbackActivity;

/**
 * 布局变矮且联系方式输入框有焦点时，滚动到界面最下端.
 */
public final class LayoutScrollListener implements View.OnLayoutChangeListener {

    public final FeedbackActivity activity;

    public LayoutScrollListener(final FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(final View v,
                               final int left, final int top, final int right, final int bottom,
                               final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
        // Only a shrinking bottom edge counts, e.g. bottom moving from 1800 to 1100; growth, no
        // change or a purely horizontal change leaves the scroll position alone.
        if (bottom < oldBottom) {
            if (activity.binding.contactInput.isFocused()) {
                activity.binding.scrollView.fullScroll(View.FOCUS_DOWN);
            }
        }
    }
}
