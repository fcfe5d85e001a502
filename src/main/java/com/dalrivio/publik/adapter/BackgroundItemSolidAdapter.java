package com.dalrivio.publik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.publik.utils.ColorUtils;

import java.util.List;

import app.ui.listeners.ColorItemClickListener;
import app.ui.listeners.HeaderClickListener;

/**
 * The background panel's solid colours: a first (header) cell that opens the colour picker, then
 * one cell a palette colour. Positions handed to the listener for colours are data positions
 * (index in the palette); mSelectedIndex is the adapter position of the checked cell.
 */
public class BackgroundItemSolidAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CONTENT = 1;
    /**
     * The colour-picker cell comes first, so adapter position = palette index + 1.
     */
    private static final int HEADER_COUNT = 1;
    private final Context mContext;
    public final List<Drawable> mColorList;
    public OnBackgroundItemSolidClickListener mListener;
    /**
     * -1: no cell is checked.
     */
    public int mSelectedIndex = -1;

    public BackgroundItemSolidAdapter(Context context) {
        mContext = context;
        mColorList = ColorUtils.getColorDrawableList();
    }

    public void setOnBackgroundItemSolidClickListener(OnBackgroundItemSolidClickListener listener) {
        mListener = listener;
    }

    /**
     * Palette index of that colour; -1 when it is not in the palette.
     */
    public int getIndex(int color) {
        for (int i = 0; i < mColorList.size(); i++) {
            // Every palette entry must be a ColorDrawable or this cast throws. With repeated
            // colours the first one wins.
            if (((ColorDrawable) mColorList.get(i)).getColor() == color) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Checks the colour at that palette index.
     */
    public void setCheckIndex(int position) {
        // Example: palette index 2 checks adapter position 3.
        mSelectedIndex = position + HEADER_COUNT;
        notifyDataSetChanged();
    }

    /**
     * The header position 0 maps to -1.
     */
    public int getDataAdapterPosition(int adapterPosition) {
        return adapterPosition - HEADER_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return position < HEADER_COUNT ? TYPE_HEADER : TYPE_CONTENT;
    }

    @Override
    public int getItemCount() {
        return HEADER_COUNT + mColorList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both cell kinds are the same 36 dp square; the 3 dp padding leaves room for the 2 dp
        // frame of the checked cell.
        int size = CoreUtils.dip2px(mContext, 36);
        ImageView view = new ImageView(mContext);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        int padding = CoreUtils.dip2px(mContext, 3);
        view.setPadding(padding, padding, padding, padding);
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(view, this);
        }
        return new ContentViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageView view = (ImageView) holder.itemView;
        if (holder instanceof ContentViewHolder) {
            view.setImageDrawable(mColorList.get(getDataAdapterPosition(position)));
        } else {
            // The header shows a hue strip rather than a palette colour.
            GradientDrawable hues = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA});
            view.setImageDrawable(hues);
        }
        // Compared against the adapter position, not the palette index.
        if (position == mSelectedIndex) {
            GradientDrawable frame = new GradientDrawable();
            frame.setStroke(CoreUtils.dip2px(mContext, 2), Color.WHITE);
            view.setBackground(frame);
        } else {
            // Holders are reused, so the frame must be cleared or a recycled cell would stay
            // framed.
            view.setBackground(null);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final BackgroundItemSolidAdapter adapter;

        HeaderViewHolder(ImageView view, BackgroundItemSolidAdapter adapter) {
            super(view);
            this.adapter = adapter;
            view.setOnClickListener(new HeaderClickListener(this));
        }
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        public final BackgroundItemSolidAdapter adapter;

        ContentViewHolder(ImageView view, BackgroundItemSolidAdapter adapter) {
            super(view);
            this.adapter = adapter;
            view.setOnClickListener(new ColorItemClickListener(this));
        }
    }

    public interface OnBackgroundItemSolidClickListener {
        void onItemHeaderClicked(int position);

        void onItemContentClicked(int color, int position);

        void onItemFooterClicked(int position);
    }
}
