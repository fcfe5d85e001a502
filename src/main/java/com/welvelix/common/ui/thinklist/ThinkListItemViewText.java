/*
 * Single-text list item whose colour, size in dip and bold flag are stored by the setters and
 * pushed onto its text view each time bindView runs, after the base binding and after the text is
 * cleared.
 */
package com.welvelix.common.ui.thinklist;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

public class ThinkListItemViewText extends ThinkListItemView {
    public float textSizeDip;
    public int textColor;
    public boolean textBold;

    protected ThinkListItemViewText(Context context, int id) {
        super(context, id);
    }

    @Override
    public void bindView() {
        super.bindView();

        TextView tv = ((TextView) findViewById(R.id.th_tv_list_item_text));
        tv.setText(null);
        // textColor stays 0 until set, and 0 is a fully transparent colour int, so the text is
        // invisible unless setTextColor is called first.
        tv.setTextColor(textColor);
        if (textSizeDip > 0) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDip);
        }
        if (textBold) {
            tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.th_thinklist_item_view_text;
    }

    /**
     * Stored only; applied on the next bindView().
     */
    public void setTextBold(boolean bold) {
        textBold = bold;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextSizeInDip(float dip) {
        textSizeDip = dip;
    }
}
