package com.dalrivio.deluxe.multitrack.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The folders of the folder popup. With the "all" row, row 0 stands for every folder and row n
 * for folder n - 1.
 */
public class BucketListAdapter extends BaseAdapter {
    private final Context mContext;
    private final boolean mShowAll;
    private final List<String> mList = new ArrayList<>();

    public BucketListAdapter(Context context, boolean showAll) {
        mContext = context;
        mShowAll = showAll;
    }

    public void update(List<String> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra row when the "all" row is shown.
        return mList.size() + (mShowAll ? 1 : 0);
    }

    /**
     * @return the name of folder index (not row)
     */
    @Override
    public String getItem(int index) {
        // Indexes outside the folder list return null instead of throwing.
        return index >= 0 && index < mList.size() ? mList.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        // This is the row position, which is off by one from the folder index when the "all" row
        // is shown.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView; otherwise a new one is made.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(Color.WHITE);
        if (mShowAll && position == 0) {
            view.setText(com.dalrivio.lite.R.string.allvideo);
        } else {
            // Row 0 is handled above, so position - 1 never reaches -1. Example: with "all", row 3
            // shows folder 2.
            view.setText(getItem(mShowAll ? position - 1 : position));
        }
        return view;
    }
}
