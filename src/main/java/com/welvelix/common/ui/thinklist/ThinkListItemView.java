/*
 * Abstract row view for the settings list. Each subclass supplies a layout resource, which the
 * constructor inflates into this vertical LinearLayout before looking up the shared icon, comment
 * and red-dot views. The list calls bindView, setDividerVisible and setPosition on each row.
 * bindView makes the row its own click listener with a ripple background unless isRippleEnabled is
 * overridden to return false. Clicks reach an OnItemClickListener with the stored position and the
 * id passed to the constructor.
 */
package com.welvelix.common.ui.thinklist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatTextView;

import app.ui.thinklist.DividerRunnable;

/**
 * List item view contains text item and icon item.
 */
public abstract class ThinkListItemView extends LinearLayout implements View.OnClickListener {

    public ImageView icon;
    public TextView comment;

    public View redDot;
    /**
     * This is the index set by the list, and it is what onItemClick receives as the position.
     */
    public int position;
    public View dividerView;


    public OnItemClickListener itemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(View view, int postion, int id);
    }


    public ThinkListItemView(Context context, int id) {
        super(context);
        this.setOrientation(VERTICAL);
        // getLayout is a subclass override called from this constructor, so it runs before the
        // subclass's own fields are assigned and must return a constant.
        LayoutInflater.from(context).inflate(getLayout(), this);
        this.setId(id);
        // Views absent from a subclass layout come back null, and the setters that use them would
        // then throw.
        this.icon = (ImageView) this.findViewById(R.id.iv_list_item_icon);
        this.comment = (TextView) this.findViewById(R.id.th_tv_list_item_comment);
        this.redDot = this.findViewById(R.id.v_red_dot);
        AppCompatTextView tvRemark = (AppCompatTextView) this.findViewById(R.id.tv_remark);
    }

    public void bindView() {
        if (this.isRippleEnabled()) {
            this.setOnClickListener(this);
            this.setBackgroundResource(R.drawable.th_bg_ripple_select);
        }

    }

    public int getPosition() {
        return this.position;
    }

    @Override
    public void onClick(View view) {
        // Only clicks on the row itself are forwarded. With no listener set, a click does nothing.
        if (view == this && this.itemClickListener != null) {
            this.itemClickListener.onItemClick(view, this.getPosition(), this.getId());
        }

    }

    public void setComment(CharSequence text) {
        this.comment.setText(text);
        // Once text is set, the comment becomes visible and stays visible, even for empty text.
        this.comment.setVisibility(View.VISIBLE);
    }

    public void setDividerVisible(boolean visible) {
        // The divider change is posted to the view's message queue through a DividerRunnable
        // instead of being applied on the spot.
        this.post(new DividerRunnable(this, visible));
    }

    public void setIcon(@DrawableRes int id) {
        this.icon.setImageResource(id);
        this.icon.setVisibility(View.VISIBLE);
    }

    public void setIconColorFilter(@ColorInt int color) {
        this.icon.setColorFilter(color);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setThinkItemClickListener(ThinkListItemView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Subclasses return false to keep the row from getting the click listener and ripple
     * background.
     */
    public boolean isRippleEnabled() {
        return true;
    }

    public abstract int getLayout();

    public void setIcon(Drawable drawable) {
        this.icon.setImageDrawable(drawable);
        this.icon.setVisibility(View.VISIBLE);
    }
}
