/*
 * Click handler that opens collage media selection from the media fragment's context and passes
 * MediaFragment.CODE_FOR_ADD_MEDIA as the request code.
 */
package app.live.menu;

import android.view.View;

import com.dalrivio.deluxe.multitrack.activity.SelectMediaActivity;
import com.dalrivio.deluxe.multitrack.demo.live.fragment.MediaFragment;

/**
 * 选择媒体的点击事件
 *
 */
public final class MediaAddCollageClickListener implements View.OnClickListener {
    public final MediaFragment fragment;

    public MediaAddCollageClickListener(MediaFragment mediaFragment){
        fragment = mediaFragment;
    }

    @Override
    public final void onClick(View v) {
        // getContext() returns null once the fragment is detached, so a click arriving then passes
        // null on.
        SelectMediaActivity.addCollage(fragment.getContext(), MediaFragment.CODE_FOR_ADD_MEDIA);
    }
}
