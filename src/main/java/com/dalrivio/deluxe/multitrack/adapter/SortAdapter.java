/*
 * Shows a list of ISortApi entries in a RecyclerView and tracks one selected index in lastCheck.
 * Each row takes one of three looks: a "none" image, a text label, or a Glide-loaded cover that
 * switches between checked and unchecked icon URLs. A click goes through a BaseItemClickListener
 * kept as the row view's tag. onBindViewHolder updates that listener's position, so the handler
 * moves lastCheck, reports to mOnItemClickListener and redraws the old and new rows. setNone must
 * be called before setSelectNone has any effect.
 */
package com.dalrivio.deluxe.multitrack.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.deluxe.multitrack.listener.BaseItemClickListener;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.deluxe.multitrack.utils.glide.GlideUtils;

import app.util.helpers.GeneralHelpers;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * 排序封面的适配器
 */
public class SortAdapter extends BaseRVAdapter<SortAdapter.SortHolder> {
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private RequestManager mRequestManager;
    private int mColorNormal;

    public SortAdapter(RequestManager requestManager) {
        mRequestManager = requestManager;
    }

    /**
     * Returns only the id, and it is what the click callback passes on. An out-of-range position
     * throws instead of returning null, unlike get.
     */
    private String getItem(int position) {
        return mISortApis.get(position).getId();
    }

    /**
     * Clearing comes first, so a null or empty array leaves the list empty. index is stored in
     * lastCheck without a bounds check.
     */
    public void addAll(ArrayList<ISortApi> array, int index) {
        mISortApis.clear();
        if (array != null && array.size() > 0)
            mISortApis.addAll(array);
        lastCheck = index;
        notifyDataSetChanged();
    }

    public ISortApi get(int position) {
        if (position < 0 || position >= mISortApis.size())
            return null;
        return mISortApis.get(position);
    }

    public String getCurrent() {
        if (mISortApis.size() <= 0)
            return null;
        // When lastCheck is -1 or past the end, the first entry's id is used. For example, with 3
        // items and lastCheck 5, this returns item 0's id.
        if (lastCheck == -1 || lastCheck >= mISortApis.size())
            return mISortApis.get(0).getId();
        else
            return mISortApis.get(lastCheck).getId();
    }

    @Override
    public int getItemCount() {
        return mISortApis.size();
    }

    /**
     * A null or empty id does nothing. An id with no match leaves lastCheck unchanged but still
     * redraws every row.
     */
    public void setCurrent(String id) {
        if (!TextUtils.isEmpty(id)) {
            for (int i = 0; i < mISortApis.size(); i++) {
                if (id.equals(mISortApis.get(i).getId())) {
                    lastCheck = i;
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 是否开启不选状态，默认关闭
     */
    private boolean mIsNone = false;

    public void setNone(boolean none) {
        mIsNone = none;
    }

    private boolean mIsSelectNone = false;

    public void setSelectNone(boolean selectNone) {
        // This is ignored unless setNone(true) was called earlier.
        if (mIsNone) {
            mIsSelectNone = selectNone;
            notifyDataSetChanged();
        }
    }

    /**
     * 是否将id为0的项当作无选择
     */
    private boolean mIdZero = true;

    public void setIdZero(boolean idZero) {
        mIdZero = idZero;
    }

    public void setLastCheck(int lastCheck) {
        this.lastCheck = lastCheck;
        notifyDataSetChanged();
    }

    /**
     * 是否启用图片上的小圆点
     */
    private boolean mIsPoint = false;

    /**
     * Once turned on, the dot cannot be turned off.
     */
    public void setPoint() {
        mIsPoint = true;
    }

    public ISortApi getItem() {
        if (lastCheck < 0 || lastCheck >= mISortApis.size())
            return null;
        return mISortApis.get(lastCheck);
    }

    @Override
    public void onBindViewHolder(SortHolder holder, int position) {
        // This is the listener stored in onCreateViewHolder. Its position must be refreshed on
        // every bind because holders are reused for other rows.
        BaseItemClickListener temp = (BaseItemClickListener) holder.itemView.getTag();
        temp.setPosition(position);
        ISortApi info = mISortApis.get(position);
        // This reads as mIdZero && (id is "0" || (mIsSelectNone && position is 0)). With both
        // flags on, row 0 shows the none image even if its id is "5".
        if (mIdZero && ("0".equals(info.getId()) || mIsSelectNone && position == 0)) {
            //不选
            holder.mNone.setVisibility(View.VISIBLE);
            holder.mFlIcon.setVisibility(View.GONE);
            holder.mTvName.setVisibility(View.GONE);
            try {
                // The none image is marked selected only when this row is not lastCheck and
                // select-none is off.
                holder.mNone.setSelected(lastCheck != position && !mIsSelectNone);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An empty checked-icon URL makes the row text-only.
            if (TextUtils.isEmpty(info.getIconChecked())) {
                holder.mTvName.setVisibility(View.VISIBLE);
                holder.mFlIcon.setVisibility(View.GONE);
                holder.mNone.setVisibility(View.GONE);
                holder.mTvName.setText(info.getName().trim());
                if (lastCheck == position) {
                    holder.mTvName.setTextColor(Color.WHITE);
                } else {
                    holder.mTvName.setTextColor(mColorNormal);
                }
            } else {
                holder.mTvName.setVisibility(View.GONE);
                holder.mFlIcon.setVisibility(View.VISIBLE);
                holder.mNone.setVisibility(View.GONE);
                holder.mSrc.setVisibility(View.VISIBLE);
                // The checked icon and the optional dot are shown only on the row at lastCheck.
                if (lastCheck == position) {
                    if (mIsPoint) {
                        holder.mIvPoint.setVisibility(View.VISIBLE);
                    }
                    GlideUtils.setCover(mRequestManager, holder.mSrc, info.getIconChecked());
                } else {
                    holder.mIvPoint.setVisibility(View.GONE);
                    GlideUtils.setCover(mRequestManager, holder.mSrc, info.getIconUnchecked());
                }
            }
        }
    }

    @NonNull
    @Override
    public SortHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Tablets and phones use different row layouts; both must contain the view ids that
        // SortHolder looks up.
        if (GeneralHelpers.isPadDevice()) {
            view = GeneralHelpers.inflateLayout(parent, R.layout.ji, parent, false);
        } else {
            view = GeneralHelpers.inflateLayout(parent, R.layout.js, parent, false);
        }
        BaseItemClickListener o = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View view) {
                int item = lastCheck;
                // Clicking the row that is already current does nothing.
                if (item != position) {
                    // In none mode, a click on row 0 is reported but does not move lastCheck. For
                    // example, with lastCheck at 3, the listener gets (0, row 0's id) and
                    // lastCheck stays 3.
                    if (!mIsNone || position != 0) {
                        lastCheck = position;
                    }
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(position, SortAdapter.this.getItem(position));
                    notifyItemChanged(item);
                    // This runs after lastCheck may have changed, so both the previous and the new
                    // selection are redrawn.
                    notifyItemChanged(lastCheck);
                }
            }
        };
        view.setOnClickListener(o);
        view.setTag(o);
        // The color for unselected text labels is read again each time a holder is created.
        mColorNormal = parent.getContext().getResources().getColor(com.dalrivio.lite.R.color.transparent_white);
        return new SortHolder(view);
    }

    public static class SortHolder extends RecyclerView.ViewHolder {
        private final ImageView mSrc;
        private final ImageView mNone;
        private final TextView mTvName;
        private final FrameLayout mFlIcon;
        private final ImageView mIvPoint;

        /**
         * The child views are looked up once here and reused on every bind.
         */
        public SortHolder(View itemView) {
            super(itemView);
            mSrc = itemView.findViewById(R.id.b1v);
            mNone = itemView.findViewById(com.dalrivio.lite.R.id.sdv_none);
            mTvName = itemView.findViewById(R.id.bf4);
            mFlIcon = itemView.findViewById(com.dalrivio.lite.R.id.fl_icon);
            mIvPoint = itemView.findViewById(com.dalrivio.lite.R.id.point);
        }
    }
}
