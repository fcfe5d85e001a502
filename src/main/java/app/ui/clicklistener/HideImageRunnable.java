/*
 * Runnable that hides a given ImageView by setting it GONE; HideImageTask posts it to the main
 * looper.
 */
package app.ui.clicklistener;

import android.view.View;
import android.widget.ImageView;

public final class HideImageRunnable implements Runnable {
    public final ImageView imageView;

    public HideImageRunnable(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        imageView.setVisibility(View.GONE);
    }
}
