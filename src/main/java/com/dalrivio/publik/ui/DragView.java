package com.dalrivio.publik.ui;

import android.content.Context;
import android.graphics.PointF;

import com.alvaza.models.FlipType;

/**
 * The watermark picture on the preview (the editor's DragView), with the kit's listeners, which
 * are handed the view itself.
 */
public class DragView extends com.dalrivio.deluxe.multitrack.ui.DragView {

    public DragView(Context context, float angle, float disf, int[] wh, PointF center, String path, FlipType flipType) {
        super(context, angle, disf, wh, center, path, flipType);
    }

    public void setMirrorListener(onMirrorListener listener) {
        // The kit's listener receives the kit's view. This wrapper hands the caller this DragView
        // instead, and null clears the kit's listener.
        super.setMirrorListener(listener == null ? null : (view, flipType) -> listener.onMirror(this, flipType));
    }

    public void setTouchListener(OnTouchListener listener) {
        // Touch callbacks are wrapped the same way. onZoomChange carries no view.
        super.setTouchListener(listener == null ? null : new com.dalrivio.deluxe.multitrack.ui.DragView.OnTouchListener() {
            @Override
            public void onTouchUp() {
                listener.onTouchUp(DragView.this);
            }

            @Override
            public void onZoomChange() {
                listener.onZoomChange();
            }

            @Override
            public void onRectChange() {
                listener.onRectChange(DragView.this);
            }
        });
    }

    public interface onMirrorListener {
        void onMirror(DragView view, FlipType flipType);
    }

    public interface OnTouchListener {
        void onTouchUp(DragView dragView);

        void onRectChange(DragView dragView);

        void onZoomChange();
    }
}
