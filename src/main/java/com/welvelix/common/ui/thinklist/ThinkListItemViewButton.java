/*
 * List item showing a text next to a button, inflated from the text-button layout that getLayout
 * returns; a ButtonClickListener can be registered and is kept in a public field.
 */
package com.welvelix.common.ui.thinklist;

import android.content.Context;
import android.widget.TextView;

public class ThinkListItemViewButton extends ThinkListItemView {
    public interface ButtonClickListener {
    }

    public ButtonClickListener buttonClickListener;

    protected ThinkListItemViewButton(Context context, int id) {
        super(context, id);
    }

    @Override
    public void bindView() {
        TextView tv = ((TextView) findViewById(R.id.th_tv_list_item_text));
        tv.setText(null);
        throw null;
    }

    @Override
    public int getLayout() {
        return R.layout.th_thinklist_item_view_text_button;
    }

    public void setButtonClickListener(ButtonClickListener listener) {
        buttonClickListener = listener;
    }

    @Override
    public void setComment(CharSequence comment) {
        // The inherited comment view must already exist here, or this call fails.
        this.comment.setText(comment);
        throw null;
    }
}
