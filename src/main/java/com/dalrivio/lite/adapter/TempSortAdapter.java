/*
 * Shows template categories as tabs. The tab at the inherited lastCheck gets the selected text
 * state and a visible underline. A tap on another tab moves the selection, refreshes every tab and
 * notifies the listener with the position and a null item.
 */
package com.dalrivio.lite.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.lite.R;
import com.dalrivio.publik.adapter.BaseRVAdapter;
import com.dalrivio.deluxe.multitrack.model.ISortApi;

import java.util.ArrayList;

/**
 * 功能：模板分类适配器
 */
public class TempSortAdapter extends BaseRVAdapter<TempSortAdapter.SortHolder> {
    private ArrayList<ISortApi> mISortApis = new ArrayList<>();

    public class ViewClickListener extends BaseItemClickListener {
        @Override
        public void onClick(View v) {
            if (lastCheck != position) {
                lastCheck = position;
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    // The item argument is always null, so listeners must read the category from
                    // the position.
                    mOnItemClickListener.onItemClick(position, null);
                }
            }
        }
    }


    /**
     * A null or empty list leaves no tabs, and index becomes the selected tab either way.
     */
    public void addAll(ArrayList<ISortApi> sortBeans, int index) {
        mISortApis.clear();
        if (sortBeans != null && sortBeans.size() > 0) {
            mISortApis.addAll(sortBeans);
        }
        lastCheck = index;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mISortApis.size();
    }

    public void setCurrent(int index) {
        if (lastCheck != index) {
            lastCheck = index;
        }
        // Refreshes even when index is already current.
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(SortHolder holder, int position) {
        ViewClickListener tag = (ViewClickListener) holder.itemView.getTag();
        tag.setPosition(position);
        ISortApi sortApi = mISortApis.get(position);
        // getName must not be null, since it is trimmed for display.
        holder.mTvName.setText(sortApi.getName().trim());
        holder.mTvName.setSelected(lastCheck == position);
        holder.mBtnLine.setVisibility(lastCheck == position ? View.VISIBLE : View.GONE);
    }

    @Override
    public SortHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.veliteuisdk_item_temp_sort_layout, parent, false);
        ViewClickListener listener = new ViewClickListener();
        view.setOnClickListener(listener);
        view.setTag(listener);
        return new SortHolder(view);
    }

    public class SortHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private Button mBtnLine;

        public SortHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            mBtnLine = itemView.findViewById(R.id.line);
        }
    }

}
