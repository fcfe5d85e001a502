/*
 * Click handler that sends each tap to the media fragment's own onBackPressed, letting an
 * on-screen view act like Back.
 */
package app.live.menu;

import android.view.View;

import com.dalrivio.deluxe.multitrack.demo.live.fragment.MediaFragment;

public final class MediaBackClickListener implements View.OnClickListener {
    public final MediaFragment fragment;

    public MediaBackClickListener(MediaFragment mediaFragment){
        fragment = mediaFragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.onBackPressed();
    }
}
