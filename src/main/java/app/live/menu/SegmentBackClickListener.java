/*
 * Click handler that forwards any tap on its view to the segment fragment's onBackPressed, so that
 * fragment decides what leaving means.
 */
package app.live.menu;

import android.view.View;

import com.dalrivio.deluxe.multitrack.demo.live.fragment.SegmentFragment;

/**
 * 返回事件
 *
 */
public final class SegmentBackClickListener implements View.OnClickListener {
    public final SegmentFragment fragment;

    public SegmentBackClickListener(SegmentFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.onBackPressed();
    }
}
