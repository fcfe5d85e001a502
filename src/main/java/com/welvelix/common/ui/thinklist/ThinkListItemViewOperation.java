/*
 * Settings row with a title, an optional value text, a large icon and a remark image, inflated
 * from the text-operation layout. The title is kept in a field and written to its view in
 * bindView. setTitleText updates the field and the view together. The value, big-icon and remark
 * setters each also make their view visible.
 */
package com.welvelix.common.ui.thinklist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

public class ThinkListItemViewOperation extends ThinkListItemView {
    public final TextView titleView;
    public final TextView valueView;
    public final ImageView bigIcon;
    public final ImageView remarkImage;
    public String title;

    public ThinkListItemViewOperation(Context context, int id, String title) {
        // The super constructor has already inflated the layout through getLayout, so these
        // lookups find this row's views.
        super(context, id);
        this.bigIcon = (ImageView) this.findViewById(R.id.iv_list_item_big_icon);
        this.title = title;
        this.titleView = (TextView) this.findViewById(R.id.th_tv_list_item_text);
        this.valueView = (TextView) this.findViewById(R.id.th_tv_list_item_value);
        this.remarkImage = (ImageView) this.findViewById(R.id.iv_remark);
    }

    @Override
    public void bindView() {
        super.bindView();
        // A title given to the constructor is applied here. Later changes go through setTitleText,
        // which writes the view directly.
        this.titleView.setText(this.title);
    }

    @Override
    public int getLayout() {
        return R.layout.th_thinklist_item_view_text_operation;
    }

    public void setBigIcon(Drawable icon) {
        this.bigIcon.setImageDrawable(icon);
        // Both big-icon overloads make the view visible, and setBigIconFilter tints whichever
        // image is set.
        this.bigIcon.setVisibility(VISIBLE);
    }

    public void setBigIcon(@DrawableRes int icon) {
        this.bigIcon.setImageResource(icon);
        this.bigIcon.setVisibility(VISIBLE);
    }

    public void setBigIconFilter(@ColorInt int color) {
        this.bigIcon.setColorFilter(color);
    }

    public void setRemarkImageView(@DrawableRes int id) {
        // The remark image becomes visible on the first call and stays visible.
        this.remarkImage.setImageResource(id);
        this.remarkImage.setVisibility(VISIBLE);
    }


    public void setTitleText(String title) {
        this.title = title;
        this.titleView.setText(title);

    }

    public void setValue(CharSequence sequence) {
        this.valueView.setText(sequence);
        this.valueView.setVisibility(VISIBLE);
    }

    public void setValueTextColor(int color) {
        // Unlike setValue, this leaves the value view's visibility as it is.
        valueView.setTextColor(color);
    }
}
