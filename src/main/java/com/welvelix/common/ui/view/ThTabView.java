package com.welvelix.common.ui.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Custom view of one tab: an icon above a title.
 */
public class ThTabView extends LinearLayout {
    public final ImageView iconView;
    public final TextView titleView;

    public ThTabView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        // The icon starts at 24 x 24 dp; setIconSizeInDp changes it.
        addView(iconView, new LayoutParams(dpToPx(24), dpToPx(24)));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private int dpToPx(float dp) {
        // Truncates toward zero: 1.5 dp at density 2.75 is 4.125, giving 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleTextSizeInSp(int sizeInSp) {
        // Sp follows the user's font scale, unlike dp.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeInSp);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setIconColorFilter(int color) {
        // SRC_IN paints the color over the icon's opaque pixels and keeps its transparent shape.
        iconView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void setIconSizeInDp(int sizeInDp) {
        // The cast holds because the constructor added iconView with LinearLayout params.
        LayoutParams params = (LayoutParams) iconView.getLayoutParams();
        params.width = dpToPx(sizeInDp);
        params.height = dpToPx(sizeInDp);
        iconView.setLayoutParams(params);
    }

    public void setMarginTopOfText(int marginInDp) {
        ((LayoutParams) titleView.getLayoutParams()).topMargin = dpToPx(marginInDp);
        // Editing the params in place does not trigger layout, hence requestLayout.
        titleView.requestLayout();
    }

    public void setMargeBottomOfText(int marginInDp) {
        ((LayoutParams) titleView.getLayoutParams()).bottomMargin = dpToPx(marginInDp);
        titleView.requestLayout();
    }

    public void setMarginTopOfIcon(int marginInDp) {
        ((LayoutParams) iconView.getLayoutParams()).topMargin = dpToPx(marginInDp);
        iconView.requestLayout();
    }
}
