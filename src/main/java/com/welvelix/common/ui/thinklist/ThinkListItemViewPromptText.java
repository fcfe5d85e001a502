/*
 * List item pairing a prompt label with a content text, and both are cleared on each bind. The
 * setters only keep style values in fields, bindView applies them to the content view, and it also
 * caches that view so getContent can read its text.
 */
package com.welvelix.common.ui.thinklist;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

public class ThinkListItemViewPromptText extends ThinkListItemView {
    public TextView contentView;

    public float textSizeDip;
    public int textColor;
    public boolean textBold;

    protected ThinkListItemViewPromptText(Context context, int id) {
        super(context, id);
    }

    @Override
    public void bindView() {
        super.bindView();

        TextView tv = ((TextView) findViewById(R.id.th_tv_list_item_prompt));
        tv.setText(null);

        contentView = ((TextView) findViewById(R.id.th_tv_list_item_text));
        contentView.setText(null);
        contentView.setTextColor(textColor);
        // A size of zero or less keeps the layout's own size; for example 16f is applied as 16
        // dip, which is scaled by screen density.
        if (textSizeDip > 0) {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDip);
        }
        if (textBold) {
            // Keeps the current font family and only adds bold; a false flag never undoes bold
            // left from an earlier bind.
            contentView.setTypeface(contentView.getTypeface(), Typeface.BOLD);
        }
    }

    /**
     * Needs bindView() to have run first, because contentView is assigned only there.
     */
    public String getContent() {
        return contentView.getText().toString();
    }

    @Override
    public int getLayout() {
        return R.layout.th_thinklist_item_view_prompt_text;
    }

    public void setTextBold(boolean bold) {
        textBold = bold;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    /**
     * Setters only store values; they take effect on the next bindView().
     */
    public void setTextSizeInDip(float dip) {
        textSizeDip = dip;
    }
}
