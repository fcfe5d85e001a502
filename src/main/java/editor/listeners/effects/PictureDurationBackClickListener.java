/*
 * Click handler that leaves the picture duration screen by calling onBackPressed on the fragment
 * given at construction whenever its view is clicked.
 */
package editor.listeners.effects;

import android.view.View;

import com.dalrivio.deluxe.multitrack.fragment.edit.PictureDurationFragment;

public final class PictureDurationBackClickListener
        implements View.OnClickListener {

    public final PictureDurationFragment fragment;

    public PictureDurationBackClickListener(PictureDurationFragment pictureDurationFragment) {
        this.fragment = pictureDurationFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onBackPressed();
    }
}
