/*
 * Custom frame view that inflates a feedback-type option layout and acts as a single-choice
 * selector. Option views route clicks to onClick and must carry an Integer tag holding their
 * position in mFeedbackTypeInfos. onClick unchecks the previously selected option's radio button,
 * checks the new one, and reports the matching FeedbackItem to the registered listener.
 * getSelectedFeedbackTypeInfo reads the choice back through mSelectedIndex.
 */
package com.welvelix.feedback.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.welvelix.feedback.R;

import lib.common.support.AppLog;
import feedback.log.FeedbackItem;

import java.util.ArrayList;
import java.util.List;

public class FeedbackTypeOptionsList extends FrameLayout implements View.OnClickListener {

    static {
        boolean debug = AppLog.crashOnMissingTag;
    }

    public List<FeedbackItem> mFeedbackTypeInfos = new ArrayList<>();
    public View mSelectedOptionView;
    /**
     * -1 means nothing is selected; getSelectedFeedbackTypeInfo returns null for it and for any
     * index outside the list.
     */
    public int mSelectedIndex = -1;
    public OptionSelectedListener mListener;

    public FeedbackTypeOptionsList(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ArrayList<>();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout directly under this frame.
        View view = inflater.inflate(R.layout.view_feedback_type_options_list, this);

        LinearLayout container = view.findViewById(R.id.ll_feedback_type_options);
    }

    /**
     * Both radio helpers expect the option view to contain the rb_selected_feedback_type radio
     * button.
     */
    private void setOptionItemAsUnselected(View view) {
        RadioButton radio = view.findViewById(R.id.rb_selected_feedback_type);
        radio.setChecked(false);
    }

    private void setOptionItemSelected(View view) {
        RadioButton radio = view.findViewById(R.id.rb_selected_feedback_type);
        radio.setChecked(true);
    }

    public List<FeedbackItem> getFeedbackTypeInfos() {
        return mFeedbackTypeInfos;
    }

    public FeedbackItem getSelectedFeedbackTypeInfo() {
        return mFeedbackTypeInfos != null && mSelectedIndex >= 0 && mSelectedIndex < mFeedbackTypeInfos.size() ? mFeedbackTypeInfos.get(mSelectedIndex) : null;
    }

    @Override
    public void onClick(View v) {
        // Clicking the option that is already selected is ignored, so the listener is not told
        // twice about the same choice.
        if (mSelectedOptionView == v) {
            return;
        }
        if (mSelectedOptionView != null) {
            setOptionItemAsUnselected(mSelectedOptionView);
        }
        mSelectedOptionView = v;
        setOptionItemSelected(mSelectedOptionView);

        // The tag must be an Integer; a missing tag unboxes null and throws.
        int selectedIndex = (Integer) mSelectedOptionView.getTag();
        // The stored index changes only when the tag is in range and a listener is registered;
        // otherwise the radio button still moves but getSelectedFeedbackTypeInfo keeps returning
        // the earlier choice.
        if (mFeedbackTypeInfos != null && selectedIndex >= 0 && selectedIndex < mFeedbackTypeInfos.size()) {
            FeedbackItem selectedItem = mFeedbackTypeInfos.get(selectedIndex);
            if (mListener != null) {
                mListener.onOptionSelected(selectedItem, selectedIndex);
                mSelectedIndex = selectedIndex;
            }
        }
    }

    public void setOptionSelectedListener(OptionSelectedListener optionSelectedListener) {
        this.mListener = optionSelectedListener;
    }

    public interface OptionSelectedListener {
        void onOptionSelected(FeedbackItem optionItem, int position);
    }
}
