/*
 * Shows MusicEffectInfo entries as a single-choice list. The checked row, held in the inherited
 * lastCheck, gets the selected state and a distinct background. The selection changes through
 * addData without a callback, through onItemChecked, which always notifies the listener, or
 * through a tap. Each of these changes refreshes the whole list.
 */
package com.dalrivio.publik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.publik.R;
import com.dalrivio.publik.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.model.MusicEffectInfo;
import com.dalrivio.deluxe.multitrack.ui.ExtListItemStyle;

import java.util.ArrayList;
import java.util.List;

public class MusicEffectAdapter extends BaseRVAdapter<MusicEffectAdapter.ViewHolder> {
    private List<MusicEffectInfo> mList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public MusicEffectAdapter(Context context) {
        this.mList = new ArrayList<>();
        this.mContext = context;
    }

    /**
     * Replaces the data and sets the checked index without calling the item listener. A null list
     * leaves the adapter empty.
     */
    public void addData(ArrayList<MusicEffectInfo> list, int selectPos) {
        mList.clear();
        if (null != list) {
            mList.addAll(list);
        }
        lastCheck = selectPos;
        notifyDataSetChanged();
    }

    public MusicEffectInfo getItem(int index) {
        return mList.get(index);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Unlike a tap, this always calls the listener, even for the index that is already checked.
     * checkedPos must lie within the list, since mList.get throws otherwise.
     */
    public void onItemChecked(int checkedPos) {
        this.lastCheck = checkedPos;
        if (null != mOnItemClickListener) {
            mOnItemClickListener.onItemClick(checkedPos, mList.get(checkedPos));
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((ViewClickListener) holder.itemView.getTag()).setPosition(position);

        final MusicEffectInfo musicEffectInfo = getItem(position);
        holder.mTvName.setText(musicEffectInfo.getText());

        // Only the row equal to lastCheck is marked, so an index outside the list marks none.
        holder.mBorder.setSelected(lastCheck == position);
        if (lastCheck == position) {
            holder.mBorder.setBackColor(
                    ContextCompat.getColor(mContext, R.color.th_background_bg));
        } else {
            holder.mBorder.setBackColor(
                    ContextCompat.getColor(mContext, R.color.vepub_bg_gray));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (null == mLayoutInflater) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = mLayoutInflater.inflate(R.layout.vepub_item_music_effect_layout, parent, false);
        // The listener is stored as the view's tag so that onBindViewHolder can give it the row's
        // position.
        ViewClickListener viewClickListener = new ViewClickListener();
        view.setOnClickListener(viewClickListener);
        view.setTag(viewClickListener);

        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ExtListItemStyle mBorder;
        public TextView mTvName;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvName = $(itemView, R.id.tv_name);
            mBorder = $(itemView, R.id.item_border);
        }
    }

    public class ViewClickListener extends BaseRVAdapter.BaseItemClickListener {

        @Override
        public void onClick(View v) {
            // A tap on the row already checked is ignored unless enableRepeatClick is set. For any
            // other tap the refresh runs before the listener is called.
            if (lastCheck != position || enableRepeatClick) {
                lastCheck = position;

                notifyDataSetChanged();
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(position, mList.get(position));
                }
            }
        }
    }
}
