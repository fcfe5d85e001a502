/*
 * Click handler that forwards taps to the sticker-and-subtitle fragment's onBackPressed; the
 * fragment reference is fixed at construction and held for the listener's lifetime.
 */
package app.live.menu;

import android.view.View;

import com.dalrivio.deluxe.multitrack.demo.live.fragment.StickerAndSubtitleFragment;

/**
 * 返回事件
 *
 */
public final class StickerSubtitleBackClickListener implements View.OnClickListener {
    public final StickerAndSubtitleFragment fragment;

    public StickerSubtitleBackClickListener(StickerAndSubtitleFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.onBackPressed();
    }
}
