/*
 * Tap handler for the photo view that ignores the tapped view and coordinates; one shared
 * stateless INSTANCE serves every registration.
 */
package app.picture;

import android.view.View;

import com.dalrivio.deluxe.multitrack.demo.picture.photoview.OnViewTapListener;

/**
 * 点击图片事件，目前为空
 *
 */
public final class PictureTapListener implements OnViewTapListener {
    public static final PictureTapListener INSTANCE = new PictureTapListener();

    @Override
    public final void onViewTap(View view, float x, float y) {
    }
}
