/*
 * Lists text-style icons, each loaded through Glide either from a path or from a resource id, with
 * an optional name under it. One position, lastCheck, is highlighted: its icon shows the shared
 * progress value and a checked state, and its name a highlight colour. Clicking a row moves the
 * highlight, rebinding only the old and new rows, then reports the position and name to
 * mOnItemClickListener. Callers fill the list with addList and drive progress through setProgress.
 */
package com.dalrivio.deluxe.multitrack.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.lib.ui.ExtTextView;
import com.dalrivio.deluxe.multitrack.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.model.TextIcon;
import com.dalrivio.deluxe.multitrack.ui.ExtRoundRectSimpleDraweeView;
import com.dalrivio.deluxe.multitrack.utils.glide.GlideUtils;

import com.bumptech.glide.RequestManager;

import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class TextIconAdapter extends BaseRVAdapter<TextIconAdapter.TextIconHolder> {
    private ArrayList<TextIcon> mTextIcons = new ArrayList<>();
    private boolean mIsShowName = true;
    /**
     * When true, each icon path must be a resource id in decimal text, since it is parsed with
     * Integer.parseInt, which throws on any other text.
     */
    private boolean mIsRES = false;
    /**
     * One progress value for the whole list, shown only on the checked row; binding any other row
     * resets it to 100.
     */
    private int mProgress = 100;
    private Context mContext;
	private RequestManager mRequestManager;

	public TextIconAdapter(Context context, RequestManager requestManager) {
		mContext = context;
		mRequestManager = requestManager;
	}

	/**
	 * Replaces the items and sets the checked index in one step, then rebinds everything; null or
	 * empty input leaves an empty list.
	 */
	public void addList(ArrayList<TextIcon> icons, int index) {
        mTextIcons.clear();
        if (icons != null && icons.size() > 0) {
            mTextIcons.addAll(icons);
        }
        lastCheck = index;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mTextIcons.size();
    }

    public void setIndex(int index, TextIcon icon){
	    if (index >= 0 && index < mTextIcons.size()){
	        mTextIcons.set(index, icon);
	        notifyItemChanged(index);
        }
    }

    /**
     * Rebinds the old and the new checked rows so both redraw; an out-of-range value such as -1 is
     * stored but triggers no refresh for that side.
     */
    public void setLastCheck(int lastCheck){
	    if (this.lastCheck >= 0 && this.lastCheck < mTextIcons.size()){
            notifyItemChanged(this.lastCheck);
        }
        this.lastCheck = lastCheck;
	    if (lastCheck >= 0 && lastCheck < mTextIcons.size()){
            notifyItemChanged(this.lastCheck);
        }
    }

    /**
     * The first argument names the row to refresh, not the checked row; the stored value only
     * shows if that row is also lastCheck.
     */
    public void setProgress(int lastCheck, int progress){
	    if (lastCheck >= 0 && lastCheck < mTextIcons.size()){
            this.mProgress = progress;
            notifyItemChanged(lastCheck);
        }
    }

    /**
     * Takes effect on the next bind; no refresh is triggered here.
     */
    public void setRES(boolean isRES) {
        mIsRES = isRES;
    }

    public void setShowName(boolean showName) {
        mIsShowName = showName;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull TextIconHolder holder, final int position) {
        TextIcon textIcon = mTextIcons.get(position);

        if (mIsRES) {
            GlideUtils.setCover(mRequestManager, holder.mIvIcon, Integer.parseInt(textIcon.getPath()));
        } else {
            GlideUtils.setCover(mRequestManager, holder.mIvIcon, textIcon.getPath());
        }
        if (mIsShowName) {
            holder.mTvName.setVisibility(View.VISIBLE);
            String textIconName = textIcon.getName();
            // An empty name leaves the text view's earlier text and colour as they were.
            if (!TextUtils.isEmpty(textIconName)) {
                holder.mTvName.setText(textIconName);
                if(lastCheck == position){
                    holder.mTvName.setTextColor(mContext.getResources().getColor(R.color.a0e));
                } else {
                    holder.mTvName.setTextColor(mContext.getResources().getColor(com.dalrivio.lite.R.color.transparent_white));
                }
            }
        } else {
            holder.mTvName.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // lastCheck already holds the new position when the listener runs.
                setLastCheck(position);
                OnItemClickListener listener = mOnItemClickListener;
                if (listener != null) {
                    listener.onItemClick(position, mTextIcons.get(position).getName());
                }
            }
        });
        if(lastCheck == position){
            holder.mIvIcon.setProgress(mProgress);
            holder.mIvIcon.setChecked(true);
        } else {
            // Any unchecked row that binds wipes a stored value: after setProgress(3, 40) with
            // lastCheck 3, a bind of row 4 sets mProgress to 100, so row 3's next bind shows 100.
            mProgress = 100;
            holder.mIvIcon.setProgress(mProgress);
            holder.mIvIcon.setChecked(false);
        }
    }

    @NonNull
    @Override
    public TextIconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.k2, parent, false);
       return new TextIconHolder(convertView);
    }

    public class TextIconHolder extends RecyclerView.ViewHolder{
        public ExtRoundRectSimpleDraweeView mIvIcon;
        public ExtTextView mTvName;
        public TextIconHolder(View itemView) {
            super(itemView);
            mIvIcon = itemView.findViewById(R.id.b1v);
            mTvName = itemView.findViewById(R.id.bf4);
        }
    }


}
