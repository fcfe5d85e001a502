/*
 * Settings row showing a title and a check icon whose visibility marks the selected state. The
 * constructor tints the check icon with a fixed color, bindView writes the stored title, and
 * setChecked switches the icon between VISIBLE and INVISIBLE.
 */
package com.welvelix.common.ui.thinklist;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

public class ThinkListItemViewSelection extends ThinkListItemView {

    public final TextView titleView;
    public final ImageView checkedIcon;
    public String title;

    public ThinkListItemViewSelection(Context context, int id, String title) {
        super(context, id);
        this.title = title;
        this.titleView = (TextView) this.findViewById(R.id.th_tv_list_item_text);
        this.checkedIcon = (ImageView) this.findViewById(R.id.th_iv_checked);
        this.checkedIcon.setColorFilter(-6382439);
    }

    @Override
    public void bindView() {
        super.bindView();
        this.titleView.setText(this.title);
        // The ripple background is set whatever isRippleEnabled returns, so a subclass that
        // disables ripple still gets it.
        this.setBackgroundResource(R.drawable.th_bg_ripple_select);
    }

    @Override
    public int getLayout() {
        return R.layout.th_thinklist_item_view_text_selection;
    }

    public void setChecked(boolean checked) {
        // INVISIBLE keeps the icon's space reserved, so the row keeps its size when selection
        // changes.
        this.checkedIcon.setVisibility(checked ? VISIBLE : INVISIBLE);
    }

    public void setTitleText(String title) {
        this.title = title;
        this.titleView.setText(title);

    }
}
