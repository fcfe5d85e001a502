/*
 * Non-clickable settings row showing a key and a value. The setters only store the key, value and
 * styling in fields. Nothing reaches the views until bindView reads them, so changes made after
 * binding need another bindView call. Zero color, zero size and false bold count as not set and
 * leave the layout's own styling in place.
 */
package com.welvelix.common.ui.thinklist;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

public class ThinkListItemViewTextKeyValue extends ThinkListItemView {
    public int keyTextColor;
    public int valueTextColor;
    public float valueTextSize;
    public boolean valueTextBold;
    public String key;
    public String value;

    public ThinkListItemViewTextKeyValue(Context context, int id, String key, String value) {
        super(context, id);
        this.keyTextColor = 0;
        this.valueTextColor = 0;
        this.valueTextSize = 0.0F;
        this.valueTextBold = false;
        this.key = key;
        this.value = value;
    }

    @Override
    public void bindView() {
        super.bindView();
        TextView keyTextView = this.findViewById(R.id.th_tv_list_item_text_key);
        keyTextView.setText(this.key);
        // Because 0 means keep the layout color, fully transparent black cannot be applied through
        // these color fields.
        if (this.keyTextColor != 0) {
            keyTextView.setTextColor(this.keyTextColor);
        }

        TextView valueTextView = this.findViewById(R.id.th_tv_list_item_text_value);
        valueTextView.setText(this.value);
        if (this.valueTextColor != 0) {
            valueTextView.setTextColor(this.valueTextColor);
        }

        if (this.valueTextSize != 0.0F) {
            // The size is taken in dip, so 16F gives 16 dp text that does not follow the user's
            // font scale.
            valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.valueTextSize);
        }

        if (this.valueTextBold) {
            // The current typeface family is kept and bold is added. Setting valueTextBold back to
            // false does not undo this on a view that is already bound.
            valueTextView.setTypeface(valueTextView.getTypeface(), Typeface.BOLD);
        }

    }

    @Override
    public int getLayout() {
        return R.layout.th_thinklist_item_view_text_key_value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKeyTextColor(int color) {
        this.keyTextColor = color;
    }

    public void setValue(String v) {
        this.value = v;
    }

    public void setValueTextBold(boolean valueTextBold) {
        this.valueTextBold = valueTextBold;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public void setValueTextSizeInDip(float size) {
        this.valueTextSize = size;
    }

    @Override
    public boolean isRippleEnabled() {
        // Returning false means the base bindView adds no click listener or ripple, so this row
        // ignores taps.
        return false;
    }

}
