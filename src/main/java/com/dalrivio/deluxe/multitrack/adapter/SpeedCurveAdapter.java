/*
 * Shows speed curve presets as cards with a cover image, a name and a selected state. It keeps its
 * own copies of the supplied items and tracks the selected row in the inherited lastCheck. addData
 * replaces both the list and the selection, setCheck moves the selection by curve id, and a click
 * on a card moves it by position and passes the item to mOnItemClickListener. Each item view
 * stores its BaseItemClickListener as its tag, so onBindViewHolder can update the position that
 * the click handler reads.
 */
package com.dalrivio.deluxe.multitrack.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.lib.ui.ExtTextView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.deluxe.multitrack.listener.BaseItemClickListener;
import com.dalrivio.deluxe.multitrack.model.CurveInfo;
import com.dalrivio.deluxe.multitrack.ui.ExtRoundRectSimpleDraweeView;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.glide.GlideUtils;

import app.util.helpers.GeneralHelpers;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class SpeedCurveAdapter extends BaseRVAdapter<SpeedCurveAdapter.VoiceHolder> {

    private final List<CurveInfo> mCurveInfoList = new ArrayList<>();
    private RequestManager mRequestManager;

    /**
     * Left margin for item views, in pixels. It stays 0 until the first onCreateViewHolder call,
     * which computes it before it builds the holder that applies it.
     */
    private int mPadding = 0;


    public SpeedCurveAdapter(RequestManager manager) {
        this.mRequestManager = manager;
    }


    /**
     * Stores the result of item.copy() instead of the passed object. A null or empty list leaves
     * the adapter empty, and curPosition is taken without a range check.
     */
    public void addData(ArrayList<CurveInfo> list, int curPosition) {
        mCurveInfoList.clear();
        if (list != null && list.size() > 0)
            for (CurveInfo item : list)
                mCurveInfoList.add(item.copy());
        this.lastCheck = curPosition;
        notifyDataSetChanged();
    }


    public CurveInfo getItem(int position) {
        if (position >= 0 && position < mCurveInfoList.size()) {
            return mCurveInfoList.get(position);
        }
        return null;
    }


    @Override
    public int getItemCount() {
        return mCurveInfoList.size();
    }


    /**
     * Selects the first item whose id matches and refreshes only when the selection actually
     * changes. An id that matches no item leaves the selection and the views as they are.
     */
    public void setCheck(int id) {
        for (int i = 0; i < mCurveInfoList.size(); i++) {
            CurveInfo info = mCurveInfoList.get(i);
            if (info.getId() == id) {
                if (lastCheck != i) {
                    lastCheck = i;
                    notifyDataSetChanged();
                }
                return;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VoiceHolder holder, int position) {
        BaseItemClickListener listener = (BaseItemClickListener) holder.itemView.getTag();
        listener.setPosition(position);
        final CurveInfo info = mCurveInfoList.get(position);

        holder.tvName.setText(info.getName());
        // A cover id of -1 loads the value from getCover(); any other cover id is loaded directly.
        // Both calls pass 20 as the last argument.
        if (info.getCoverId() == -1) {
            GlideUtils.setCover(mRequestManager, holder.ivIcon, info.getCover(), 20);
        } else {
            GlideUtils.setCover(mRequestManager, holder.ivIcon, info.getCoverId(), 20);
        }
        holder.ivIcon.setChecked(lastCheck == position);

        // The mask appears only on the selected card and never on the first one. With lastCheck 0
        // it stays hidden; with lastCheck 3 only row 3 shows it.
        holder.ivMask.setVisibility(lastCheck == position && lastCheck != 0 ? View.VISIBLE : View.GONE);
    }


    @NonNull
    @Override
    public VoiceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (GeneralHelpers.isPadDevice()) {
            view = GeneralHelpers.inflateLayout(parent, R.layout.jj, parent, false);
        } else {
            view = GeneralHelpers.inflateLayout(parent, R.layout.jv, parent, false);
        }
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A click on the card that is already selected is ignored unless enableRepeatClick
                // is set. Otherwise the whole list is refreshed so the old and new cards redraw
                // their checked state.
                if (lastCheck != position || enableRepeatClick) {
                    lastCheck = position;
                    notifyDataSetChanged();
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(position, mCurveInfoList.get(position));
                }
            }
        };
        view.setOnClickListener(listener);
        view.setTag(listener);

        // Computed here, before the holder constructor runs, because VoiceHolder reads mPadding to
        // set the item's left margin.
        mPadding = Utils.increaseDistance(CoreUtils.dip2px(parent.getContext(), 56));

        return new VoiceHolder(view);
    }

    /**
     * Declared as an inner class so its constructor can use the adapter's mRequestManager and
     * mPadding.
     */
    public class VoiceHolder extends RecyclerView.ViewHolder {
        public ImageView ivMask;
        public ExtTextView tvName;
        public ExtRoundRectSimpleDraweeView ivIcon;

        public VoiceHolder(View itemView) {
            super(itemView);
            tvName = $(itemView, R.id.bf4);
            ivIcon = $(itemView, com.dalrivio.lite.R.id.iv_icon);

            ivMask = $(itemView, R.id.a9_);
            GlideUtils.setCover(mRequestManager, ivMask, R.drawable.atm, 15);

            if (mPadding != 0) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                params.setMargins(mPadding, 0, 0, 0);
                itemView.setLayoutParams(params);
            }
        }
    }
}
