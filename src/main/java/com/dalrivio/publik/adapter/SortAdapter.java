/*
 * Drives a RecyclerView of sort options built from ISortApi items. One selected index is kept in
 * the inherited lastCheck, and rows are redrawn so the selected one stands out. The selection
 * moves when a row is tapped, when loadDown or loadUp steps to a neighbour, by id through
 * setCurrent, or by name through setSelect. Taps, stepping and setSelect report the new index and
 * id to the inherited click listener, while setCurrent and selectSort only redraw. Each row is
 * drawn one of three ways: a "none" image for id "0", a text label when there is no checked icon,
 * or a loaded icon.
 */
package com.dalrivio.publik.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.publik.R;
import com.dalrivio.publik.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.publik.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class SortAdapter extends BaseRVAdapter<SortAdapter.SortHolder> {
    private ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private int mColorNormal;
    private int nColorHighlight;
    private boolean mIsPoint = false;

    public ArrayList<ISortApi> getmISortApis() {
        return mISortApis;
    }

    /**
     * 添加数据源
     *
     * @param mData    数据
     * @param position 预选元素的下标
     */
    public void addAll(ArrayList<ISortApi> mData, int position) {
        mISortApis.clear();
        if (mData != null && mData.size() > 0) {
            mISortApis.addAll(mData);
        }
        // The position is stored without a range check. getCurrent falls back to the first item
        // when it is -1 or past the end, and no row is highlighted in that case.
        lastCheck = position;
        notifyDataSetChanged();
    }

    public ISortApi get(int index) {
        if (index >= 0 && index < mISortApis.size())
            return mISortApis.get(index);
        return null;
    }

    public String getCurrent() {
        if (mISortApis.size() > 0) {
            // Example: with three items and lastCheck 5, the first item's id is returned instead
            // of indexing out of range.
            return lastCheck == -1 || lastCheck >= mISortApis.size() ? mISortApis.get(0).getId() : mISortApis.get(lastCheck).getId();
        }
        return null;
    }

    public void setCurrent(String id) {
        // An empty id leaves the selection and the view untouched. An unknown id still triggers a
        // full redraw, with the old selection kept.
        if (TextUtils.isEmpty(id)) return;
        for (int i = 0; i < mISortApis.size(); i++) {
            if (id.equals(mISortApis.get(i).getId())) {
                lastCheck = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    private String getItem(int pos) {
        return mISortApis.get(pos).getId();
    }

    @Override
    public int getItemCount() {
        return mISortApis.size();
    }

    /**
     * 下一个
     */
    public void loadDown() {
        // Stepping stops at the last index, so calls made at the end do nothing. The pre-increment
        // runs before getItem(lastCheck) is evaluated, so the listener receives the new index
        // together with its id.
        if (lastCheck < mISortApis.size() - 1) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(++lastCheck, getItem(lastCheck));
            } else {
                ++lastCheck;
            }
            notifyDataSetChanged();

        }
    }

    /**
     * 上一个
     */
    public void loadUp() {
        if (lastCheck > 0) {
            // Stepping up never lands on an item whose id is "0". Example: with ids ["0","a","b"]
            // and lastCheck 1, nothing changes.
            if (!"0".equals(getItem(lastCheck - 1))) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(--lastCheck, getItem(lastCheck));
                } else {
                    --lastCheck;
                }
                notifyDataSetChanged();
            }
        }
    }

    public void selectSort(int current) {
        // Unlike a tap, this redraws only the old and new rows through payloads and does not call
        // the listener.
        if (lastCheck != current) {
            int last = lastCheck;
            lastCheck = current;
            // A non-empty payload routes the bind to updateItemHolder. That refreshes the
            // highlight without re-binding the click listener's position.
            notifyItemChanged(current, current + "");
            if (last >= 0) {
                notifyItemChanged(last, current + "");
            }
        }
    }

    public void setSelect(String sort) {
        for (int i = 0; i < mISortApis.size(); i++) {
            // Matching is on the display name, not the id. If no name matches, lastCheck keeps its
            // value and the view still redraws.
            if (!sort.equals(mISortApis.get(i).getName())) {
                continue;
            }
            lastCheck = i;

            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(i, getItem(i));
            }
            break;
        }
        notifyDataSetChanged();
    }

    @Override
    public SortHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vepub_item_sort_layout, parent, false);
        // Each row view gets its own listener, kept in the view's tag so onBindViewHolder can
        // update its position when the holder is reused.
        ViewClickListener itemClickListener = new ViewClickListener();
        itemView.setOnClickListener(itemClickListener);
        itemView.setTag(itemClickListener);
        // The colours are re-read on every holder creation, and updateItemHolder relies on them
        // being set before any bind.
        mColorNormal = parent.getContext().getResources().getColor(R.color.common_main_gray);
        nColorHighlight = parent.getContext().getResources().getColor(R.color.common_main_red);
        return new SortHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SortHolder holder, int position, @NonNull List<Object> payloads) {
        // Empty payloads mean a full bind, which also refreshes the listener position.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            updateItemHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(SortHolder holder, int position) {
        ((ViewClickListener) holder.itemView.getTag()).setPosition(position);
        updateItemHolder(holder, position);
    }


    private void updateItemHolder(SortHolder holder, int position) {
        ISortApi model = mISortApis.get(position);
        // Id "0" marks the "none" entry, whose getIconUnchecked holds a drawable resource id as
        // text. If parsing fails, the error is caught and logged and the image is left unset.
        if ("0".equals(model.getId())) {
            holder.mNone.setVisibility(View.VISIBLE);
            holder.mTvName.setVisibility(View.VISIBLE);
            holder.mFlIcon.setVisibility(View.GONE);
            holder.mTvName.setVisibility(View.GONE);
            try {
                int resId = Integer.parseInt(model.getIconUnchecked());
                GlideUtils.setCover(holder.mNone, resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.isEmpty(model.getIconChecked())) {
            holder.mTvName.setVisibility(View.VISIBLE);
            holder.mFlIcon.setVisibility(View.GONE);
            holder.mNone.setVisibility(View.GONE);
            holder.mTvName.setText(model.getName().trim());
            // The selected text row is drawn red and bold; all other text rows are gray and
            // regular.
            holder.mTvName.setTextColor(lastCheck == position ? nColorHighlight : mColorNormal);
            holder.mTvName.setTypeface(lastCheck == position ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        } else {
            holder.mTvName.setVisibility(View.GONE);
            holder.mFlIcon.setVisibility(View.VISIBLE);
            holder.mNone.setVisibility(View.GONE);
            holder.mSrc.setVisibility(View.VISIBLE);
            // The dot appears only on the selected icon row, and only after setPoint has been
            // called.
            if (lastCheck == position) {
                if (mIsPoint) {
                    holder.mIvPoint.setVisibility(View.VISIBLE);
                }
            } else {
                holder.mIvPoint.setVisibility(View.GONE);
            }

            GlideUtils.setCover(holder.mSrc, model.getIconChecked());
        }
    }

    public class ViewClickListener extends BaseItemClickListener {

        @Override
        public void onClick(View v) {
            // Tapping the row that is already selected does nothing, so the listener fires only
            // when the selection actually changes.
            if (lastCheck != position) {
                int last = lastCheck;
                lastCheck = position;
                // The payload makes both affected rows rebind through updateItemHolder instead of
                // a full bind.
                notifyItemChanged(position, position + "");
                if (last >= 0) {
                    notifyItemChanged(last, position + "");
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
            }
        }
    }

    /**
     * This switch only turns the dot on; nothing in the adapter turns it off again.
     */
    public void setPoint() {
        mIsPoint = true;
    }

    public class SortHolder extends RecyclerView.ViewHolder {
        private ImageView mSrc;
        private ImageView mNone;
        private TextView mTvName;
        private FrameLayout mFlIcon;
        private ImageView mIvPoint;

        public SortHolder(View itemView) {
            super(itemView);
            mSrc = itemView.findViewById(R.id.sdv_src);
            mNone = itemView.findViewById(R.id.sdv_none);
            mTvName = itemView.findViewById(R.id.tv_name);
            mFlIcon = itemView.findViewById(R.id.fl_icon);
            mIvPoint = itemView.findViewById(R.id.point);
        }
    }
}
