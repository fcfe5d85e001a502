package com.dalrivio.deluxe.multitrack.demo.picture.photoview;

import android.view.View;

/**
 * A tap on the view (anywhere, not only on the picture).
 */
public interface OnViewTapListener {
    /**
     * x and y are the tap's position in the view, in pixels.
     */
    void onViewTap(View view, float x, float y);
}
