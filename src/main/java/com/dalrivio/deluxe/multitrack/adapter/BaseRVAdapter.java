package com.dalrivio.deluxe.multitrack.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.deluxe.multitrack.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.ui.ExtRoundRectSimpleDraweeView;
import com.dalrivio.deluxe.multitrack.ui.loading.LoadingView;

import java.util.List;

/**
 * Single-choice list adapter: {@link #lastCheck} is the checked position (-1 for none) and clicks
 * go to {@link #mOnItemClickListener}. A click on the checked item is dropped unless
 * {@link #enableRepeatClick} is set.
 */
public abstract class BaseRVAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected final String TAG = getClass().getSimpleName();
    public int lastCheck = -1;
    protected boolean enableRepeatClick = false;
    public OnItemClickListener mOnItemClickListener;

    @SuppressWarnings("unchecked")
    protected static <T extends View> T $(View view, @IdRes int id) {
        return (T) view.findViewById(id);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setEnableRepeatClick(boolean enableRepeatClick) {
        this.enableRepeatClick = enableRepeatClick;
    }

    public int getChecked() {
        return lastCheck;
    }

    public void setChecked(int position) {
        lastCheck = position;
        // The whole list rebinds, so both the old and the new checked item redraw.
        notifyDataSetChanged();
    }

    /**
     * Checks the item at the holder's position and reports it from the list, unless it is checked
     * already and repeat clicks are off.
     */
    protected void onCheckClick(RecyclerView.ViewHolder holder, List<?> list) {
        int pos = holder.getAdapterPosition();
        // A position below 0 means the holder is no longer bound to a position, for example while
        // it is being removed. Such clicks are dropped.
        if (pos < 0 || (pos == lastCheck && !enableRepeatClick)) {
            return;
        }
        setChecked(pos);
        if (mOnItemClickListener != null) {
            // The list must be the one backing this adapter, so that its indexes match adapter
            // positions.
            mOnItemClickListener.onItemClick(pos, list.get(pos));
        }
    }

    /**
     * Holder of the plain list item: a rounded thumbnail with a download overlay over a name.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final ExtRoundRectSimpleDraweeView mIcon;
        public final LoadingView mLoadingView;
        public final TextView mText;

        public ItemHolder(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            Context context = parent.getContext();
            // 56dp in pixels. For example, density 3.0 gives 168 px for both the thumbnail and the
            // overlay.
            int size = (int) (56 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            FrameLayout frame = new FrameLayout(context);
            mIcon = new ExtRoundRectSimpleDraweeView(context);
            mLoadingView = new LoadingView(context);
            mLoadingView.setVisibility(View.GONE);
            frame.addView(mIcon, new FrameLayout.LayoutParams(size, size));
            frame.addView(mLoadingView, new FrameLayout.LayoutParams(size, size));
            mText = new TextView(context);
            mText.setGravity(Gravity.CENTER);
            root.addView(frame);
            // The name gets the thumbnail's width, so long names wrap under it instead of widening
            // the item.
            root.addView(mText, new LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
