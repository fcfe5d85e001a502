package com.dalrivio.lite.ui;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalrivio.lite.model.SpliceGridMediaInfo;

/**
 * A collage cell on screen, showing the picture of the cell it is bound to.
 */
public class VideoPreviewLayout extends FrameLayout {
    private final ImageView mImageView;
    private SpliceGridMediaInfo mBindGrid;

    public VideoPreviewLayout(Context context) {
        super(context);
        mImageView = new ImageView(context);
        // Cropping around the middle, like centerCrop does for the saved collage, so the preview
        // matches the output.
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBindGrid(SpliceGridMediaInfo grid) {
        mBindGrid = grid;
        // The new binding is shown at once.
        refresh();
    }

    public SpliceGridMediaInfo getBindGrid() {
        return mBindGrid;
    }

    /**
     * Shows the bound cell's picture again, after it changed.
     */
    public void refresh() {
        // A null binding clears the picture.
        mImageView.setImageBitmap(mBindGrid == null ? null : mBindGrid.getThumbBmp());
    }
}
