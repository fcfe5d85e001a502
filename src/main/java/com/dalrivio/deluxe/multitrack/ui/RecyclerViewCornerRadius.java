package com.dalrivio.deluxe.multitrack.ui;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Clips a RecyclerView to a rectangle with separately rounded corners.
 */
public class RecyclerViewCornerRadius extends RecyclerView.ItemDecoration {
    private final RecyclerView mRecyclerView;
    private final Path mPath = new Path();
    private float[] mRadii = new float[8];

    public RecyclerViewCornerRadius(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // Registers itself, so constructing one is enough to apply the clip.
        recyclerView.addItemDecoration(this);
    }

    public void setCornerRadius(int topLeft, int topRight, int bottomLeft, int bottomRight) {
        // Path radii come as x,y pairs clockwise from the top-left, hence bottomRight before
        // bottomLeft. Values are in pixels.
        mRadii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        mRecyclerView.invalidate();
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        mPath.reset();
        mPath.addRoundRect(new RectF(0, 0, parent.getWidth(), parent.getHeight()), mRadii, Path.Direction.CW);
        // Decoration onDraw runs before the children are drawn on the same canvas, so this clip
        // also cuts the items.
        c.clipPath(mPath);
    }
}
