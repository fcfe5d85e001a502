/*
 * Lists the effects placed on a timeline, sorted by start time, and shows only the rows whose time
 * span covers the current playback position. `setProgress` turns a millisecond position into
 * seconds and records which rows cover it. It refreshes the list only when that set of rows
 * differs from the previous call, and returns one row index for the caller. `lastCheck` holds the
 * selected row and is changed by `setCheck`, `setChecked` or a click. A click also reports the new
 * selection to `mOnItemClickListener`.
 */
package com.dalrivio.publik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.lib.ui.ExtTextView;
import com.alvaza.models.EffectInfo;
import com.dalrivio.publik.R;
import com.dalrivio.publik.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.model.EffectsTag;
import com.dalrivio.publik.ui.CheckSimpleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EffectsAdapter extends BaseRVAdapter<EffectsAdapter.EffectsViewHolder> {
    /**
     * Owned by the adapter; `addAll` clears it and copies the caller's entries in, so row
     * positions always index this list.
     */
    private ArrayList<EffectInfo> mEffectInfos = new ArrayList<>();
    /**
     * Playback position in seconds, written by `setProgress` and read by `onBindViewHolder` to
     * decide which rows are visible.
     */
    private float mProgress;
    /**
     * Row indices that covered `mProgress` at the latest `setProgress` call.
     */
    private List<Integer> mPosList = new ArrayList<>();
    /**
     * Snapshot of `mPosList` from the previous `setProgress` call, kept so `isSame` can tell
     * whether the visible rows changed.
     */
    public List<Integer> mBackup = new ArrayList<>();


    private boolean contains(List<Integer> list, int tag) {
        return list.contains(tag);
    }

    /**
     * Treats the two index lists as equal when their sizes match and every backed-up index is
     * present in the current list; for example [2,3] and [3,2] count as the same.
     */
    private boolean isSame() {
        if (mBackup.size() != mPosList.size()) {
            return false;
        }
        for (int i = 0, len = mBackup.size(); i < len; i++) {
            if (!contains(mPosList, mBackup.get(i))) {
                return false;
            }
        }
        return true;
    }


    /**
     * Sorts the caller's list in place before copying it, then goes through `setCheck`, so the
     * selection is set and the whole list redrawn even when the input is null or empty.
     */
    public void addAll(ArrayList<EffectInfo> list, int finishIndex) {
        mEffectInfos.clear();
        mBackup.clear();

        if (null != list && list.size() > 0) {
            Collections.sort(list, new Comparator<EffectInfo>() {
                @Override
                public int compare(EffectInfo o1, EffectInfo o2) {
                    // Start times are in seconds, so the difference is scaled by 1000 before the
                    // int cast to keep sub-second order; 1.25 against 1.2 gives 50, which is
                    // positive.
                    return (int) ((o1.getStartTime() - o2.getStartTime()) * 1000);
                }
            });
            mEffectInfos.addAll(list);
        }
        setCheck(finishIndex);

    }

    public List<EffectInfo> getEffectList() {
        return mEffectInfos;
    }

    public EffectInfo getItem(int position) {
        if (position >= 0 && position < getItemCount())
            return mEffectInfos.get(position);
        else
            return null;
    }

    @Override
    public int getItemCount() {
        return mEffectInfos.size();
    }

    /**
     * Counts effects whose inclusive start-to-end span holds the given millisecond position; 2500
     * is compared as 2.5 seconds.
     */
    public int getProgresItem(int progress) {
        int checks = 0;
        for (int i = 0; i < mEffectInfos.size(); i++) {
            if (progress / 1000f >= mEffectInfos.get(i).getStartTime() && progress / 1000f <= mEffectInfos.get(i).getEndTime()) {
                ++checks;
            }
        }
        return checks;
    }

    public void setCheck(int finishIndex) {
        lastCheck = finishIndex;
        notifyDataSetChanged();
    }

    /**
     * Matches by reference, not by equality; when the info is not in the list the index stays -1,
     * which clears the selection.
     */
    public void setChecked(EffectInfo info) {
        int index = -1;
        int totalItemCount = getItemCount();
        for (int i = 0; i < totalItemCount; i++) {
            if (getItem(i) == info) {
                index = i;
                break;
            }
        }
        if (lastCheck != index) {
            setCheck(index);
        }
    }

    /**
     * Returns the average index of the covering rows, or, if none cover, the last row that ended
     * before the position, or 0. For example, rows 1 and 4 covering gives 5 / 2 = 2.
     */
    public int setProgress(int progress) {
        this.mProgress = progress / 1000f;
        mBackup.clear();
        if (mPosList.size() > 0) {
            final int backupLen = mPosList.size();
            for (int i = 0; i < backupLen; i++) {
                mBackup.add(mPosList.get(i));
            }
            mPosList.clear();
        }
        int sum = 0;
        int index = 0;
        int adds = 0;
        for (int i = 0; i < mEffectInfos.size(); i++) {
            EffectInfo info = mEffectInfos.get(i);
            // Half-open span here, so the end time itself is excluded, while `onBindViewHolder`
            // includes it.
            if (info.getStartTime() <= mProgress && mProgress < info.getEndTime()) {
                mPosList.add(i);
                adds++;
                sum += i;
            } else if (info.getEndTime() < mProgress) {//记住Endtime < progress
                index = i;
            }
        }

        if (!isSame()) {
            notifyDataSetChanged();
        }
        if (adds > 0) {
            index = sum / adds;//取平均
        }
        return index;
    }

    @Override
    public void onBindViewHolder(EffectsViewHolder holder, int position) {
        // The listener was stored as the view's tag in `onCreateViewHolder`; its position must be
        // reset on every bind because holders are recycled.
        ViewClickListener clickListener = (ViewClickListener) holder.itemView.getTag();
        clickListener.setPosition(position);
        EffectInfo info = mEffectInfos.get(position);
        holder.mImageView.setImageResource(R.color.colorPrimaryDark);
        // Rows with an `EffectsTag` show the tag's name; others fall back to the effect type's
        // string.
        if (info.getTag() == null) {
            holder.mTvItemName.setText(info.getEffectType().toString());
        } else {
            holder.mTvItemName.setText(((EffectsTag) info.getTag()).getName());
        }
        holder.mTvItemName.setEnabled(position == lastCheck);
        holder.mImageView.setChecked(position == lastCheck);
        // Rows outside the current time are set to GONE, so only effects active at the playback
        // position take up space in the list.
        if (info.getStartTime() <= mProgress && info.getEndTime() >= mProgress) {
            holder.mImageView.setBelong(true);
            holder.mTvItemName.setVisibility(View.VISIBLE);
            holder.mImageView.setVisibility(View.VISIBLE);
        } else {
            holder.mImageView.setBelong(false);
            holder.mTvItemName.setVisibility(View.GONE);
            holder.mImageView.setVisibility(View.GONE);

        }
    }

    @Override
    public EffectsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vepub_item_sound_layout, parent, false);
        ViewClickListener listener = new ViewClickListener();
        view.setOnClickListener(listener);
        view.setTag(listener);
        return new EffectsViewHolder(view);
    }


    public class EffectsViewHolder extends RecyclerView.ViewHolder {

        public CheckSimpleView mImageView;
        public ExtTextView mTvItemName;

        public EffectsViewHolder(View itemView) {
            super(itemView);
            mTvItemName = (ExtTextView) itemView.findViewById(R.id.tv_item_name);
            mImageView = (CheckSimpleView) itemView.findViewById(R.id.iv_item_image);
            mImageView.setIsDrawDots(true);
        }
    }

    /**
     * Requires `lastCheck` to be a valid row; with -1 the list lookup throws.
     */
    public EffectInfo getItem() {
        return mEffectInfos.get(lastCheck);
    }

    /**
     * A click on the already selected row does nothing; otherwise it moves the selection, redraws
     * every row and reports the clicked item.
     */
    public class ViewClickListener extends BaseItemClickListener {

        @Override
        public void onClick(View v) {
            if (lastCheck != position) {
                lastCheck = position;
                notifyDataSetChanged();
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(position, getItem(position));
            }
        }
    }

}
