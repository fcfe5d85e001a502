/*
 * Vertical LinearLayout that builds a settings list straight from a SettingsListAdapter's item
 * views, without recycling them. setAdapter clears the layout, then takes each item in order: it
 * binds it, shows its divider unless it is last, records its index and adds it at that index.
 */
package com.welvelix.common.ui.thinklist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.ui.thinklist.SettingsListAdapter;

import java.util.Objects;

public class ThinkList extends LinearLayout {

    public SettingsListAdapter adapter;

    public ThinkList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public SettingsListAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A height spec of 0 is UNSPECIFIED mode. Children are therefore measured without a height
        // limit, and the list takes their total height.
        super.onMeasure(widthMeasureSpec, 0);
    }

    public void setAdapter(SettingsListAdapter adapter) {
        this.adapter = adapter;
        // A null adapter throws NullPointerException after the field has already been assigned.
        Objects.requireNonNull(this.adapter);
        removeAllViewsInLayout();
        int count = adapter.items.size();
        // An empty adapter leaves no children. removeAllViewsInLayout does not request a layout by
        // itself, so requestLayout is called here.
        if (count <= 0) {
            requestLayout();
        } else {
            for (int i = 0; i < count; i++) {
                SettingsListAdapter adapterTemp = this.adapter;
                ThinkListItemView view = adapterTemp.items.get(i);
                view.bindView();
                // 最后一项不显示分割线
                view.setDividerVisible(i < adapterTemp.items.size() - 1);
                view.setPosition(i);
                addView(view, i);
            }
        }
    }

}
