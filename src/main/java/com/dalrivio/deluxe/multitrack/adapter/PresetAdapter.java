/*
 * Shows preset styles as icon thumbnails and reports each tap, with the tapped PresetStyle, to the
 * inherited mOnItemClickListener. Each inflated view carries one BaseItemClickListener as its tag.
 * Binding refreshes that listener's position, so a recycled view reports the row it now shows.
 * Data arrives only through addAll, which also sets the inherited lastCheck.
 */
package com.dalrivio.deluxe.multitrack.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.deluxe.multitrack.listener.BaseItemClickListener;
import com.dalrivio.deluxe.multitrack.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.model.PresetStyle;
import com.dalrivio.deluxe.multitrack.ui.ExtRoundRectSimpleDraweeView;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.deluxe.multitrack.utils.glide.GlideUtils;

import app.util.helpers.GeneralHelpers;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class PresetAdapter extends BaseRVAdapter<PresetAdapter.PresetHolder> {
    private final ArrayList<PresetStyle> mArrStyleInfo = new ArrayList<>();
    private RequestManager mRequestManager;

    public PresetAdapter(RequestManager requestManager) {
        mRequestManager = requestManager;
    }

    /**
     * Replaces all styles with the contents of arr, where null or empty gives no rows. It stores
     * lastCheck as the selected index before redrawing.
     */
    public void addAll(ArrayList<PresetStyle> arr, int lastCheck) {
        this.mArrStyleInfo.clear();
        if (null != arr && arr.size() > 0) {
            this.mArrStyleInfo.addAll(arr);
        }
        this.lastCheck = lastCheck;
        notifyDataSetChanged();
    }

    /**
     * Lookup with a bounds check. Any index below 0, or at or past the size, returns null instead
     * of throwing.
     */
    public PresetStyle getItem(int index) {
        if (index >= 0 && index < mArrStyleInfo.size())
            return mArrStyleInfo.get(index);
        return null;
    }

    @Override
    public int getItemCount() {
        return mArrStyleInfo.size();
    }

    @Override
    public void onBindViewHolder(PresetHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        PresetStyle info = getItem(position);
        if (null != info)
            GlideUtils.setCover(mRequestManager, holder.mImage, info.getIcon(), 1);
    }

    @NonNull
    @Override
    public PresetHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = GeneralHelpers.inflateLayout(parent, R.layout.jm, parent, false);
        BaseItemClickListener clickListener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The listener is read when the click happens, so one set after the view was
                // created still gets the click. With no listener set, the tap is ignored.
                OnItemClickListener listener = mOnItemClickListener;
                if (null != listener)
                    listener.onItemClick(position, getItem(position));
            }
        };
        view.setOnClickListener(clickListener);
        view.setTag(clickListener);
        return new PresetHolder(view);
    }


    public static class PresetHolder extends RecyclerView.ViewHolder {
        public ExtRoundRectSimpleDraweeView mImage;

        public PresetHolder(View view) {
            super(view);
            mImage = Utils.$(view, R.id.b1v);
        }
    }
}
