/*
 * Click handler that forwards a click on its view to the beauty fragment's onBackPressed, leaving
 * that screen by its normal back path.
 */
package editor.listeners.effects;

import android.view.View;

import com.dalrivio.deluxe.multitrack.fragment.edit.BeautyFragment;

public final class BeautyBackClickListener
        implements View.OnClickListener {

    public final BeautyFragment fragment;

    public BeautyBackClickListener(BeautyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onBackPressed();
    }
}
