/*
 * Settings row pairing a title with a ThinkToggleButton, where a listener may veto a tap on the
 * toggle. The constructor sets the starting state without animation and sends the button's clicks
 * to this row's onClick. onClick installs the inner listener and, when no
 * OnToggleButtonClickListener is set or onToggleClick returns true, flips the button with
 * animation. When the button finishes changing, the inner ToggleButtonListener passes
 * onToggleChanged on with the row's position and id. setToggleButtonStatus changes state silently
 * by removing that listener first.
 */
package com.welvelix.common.ui.thinklist;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import app.ui.thinklist.CommentClickListener;

public class ThinkListItemViewToggle extends ThinkListItemView {

    /**
     * This listener is attached only in onClick and removed by setToggleButtonStatus. Among this
     * class's calls, only changes started by a click therefore reach onToggleChanged.
     */
    public final ThinkToggleButton.ToggleButtonListener toggleListener = new ThinkToggleButton.ToggleButtonListener() {
        @Override
        public void onToggleChanged(ThinkToggleButton button, boolean isOn) {
            if (toggleClickListener != null) {
                toggleClickListener.onToggleChanged(button, getPosition(), getId(), isOn);
            }
        }
    };
    public final TextView titleView;
    public final ThinkToggleButton toggleButton;
    public final String title;
    public OnToggleButtonClickListener toggleClickListener;
    public OnCommentClickListener commentClickListener;

    public ThinkListItemViewToggle(Context context, int id, String title, boolean init) {
        super(context, id);
        this.title = title;
        this.titleView = (TextView) this.findViewById(R.id.th_tv_list_item_text);
        this.toggleButton = (ThinkToggleButton) this.findViewById(R.id.th_toggle_button);
        // Clicks on the button land in this row's onClick. Since isRippleEnabled returns false,
        // the row itself is not made clickable, so only the button triggers it.
        this.toggleButton.setOnClickListener(this);
        if (init) {
            // The starting state is set without animation and before any listener exists, so it is
            // not reported.
            this.toggleButton.turnOn(false);
        } else {
            this.toggleButton.turnOff(false);
        }

    }

    @Override
    public void bindView() {
        super.bindView();
        this.titleView.setText(this.title);
    }

    @Override
    public int getLayout() {
        return R.layout.th_thinklist_item_view_text_toggle;
    }

    public boolean getToggleButtonStatus() {
        return this.toggleButton.on;
    }

    @Override
    public void onClick(View v) {
        // The listener is installed on every click, which undoes the removal done by
        // setToggleButtonStatus.
        this.toggleButton.setThinkToggleButtonListener(this.toggleListener);
        if (this.toggleClickListener == null) {
            if (this.toggleButton.on) {
                this.toggleButton.turnOff(true);
            } else {
                this.toggleButton.turnOn(true);
            }
        } else if (this.toggleClickListener.onToggleClick(v, this.getPosition(), this.getId(), this.toggleButton.on)) {

            if (this.toggleButton.on) {
                this.toggleButton.turnOff(true);
            } else {
                this.toggleButton.turnOn(true);
            }
        }

    }

    public void setCommentClickListener(OnCommentClickListener listener) {
        this.commentClickListener = listener;
        if (this.commentClickListener != null) {
            // The comment view gets a CommentClickListener built with this row. A null listener
            // also removes the comment's click handler.
            this.comment.setOnClickListener(new CommentClickListener(this));
        } else {
            this.comment.setOnClickListener(null);
        }

    }

    public void setTitleTextColor(@ColorInt int color) {
        this.titleView.setTextColor(color);
    }

    public void setToggleButtonClickListener(OnToggleButtonClickListener listener) {
        this.toggleClickListener = listener;
    }

    public void setToggleButtonStatus(boolean isOn) {
        // The listener is removed first so this change fires no onToggleChanged. If the button
        // already has the requested state, nothing further is called.
        this.toggleButton.setThinkToggleButtonListener(null);
        if (isOn != this.toggleButton.on) {
            if (isOn) {
                this.toggleButton.turnOn(false);
            } else {
                this.toggleButton.turnOff(false);
            }
        }

    }

    @Override
    public boolean isRippleEnabled() {
        return false;
    }

    public interface OnCommentClickListener {
        void onCommentClick(View view, int position, int id);
    }


    public interface OnToggleButtonClickListener {
        boolean onToggleClick(View view, int position, int id, boolean isOn);

        void onToggleChanged(View view, int position, int id, boolean isOn);
    }
}
