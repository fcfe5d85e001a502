/*
 * Click handler tied to one animation fragment that performs that fragment's back handling on any
 * click of the attached view.
 */
package editor.listeners.effects;

import android.view.View;

import com.dalrivio.deluxe.multitrack.fragment.edit.AnimNewFragment;

public final class AnimBackClickListener
        implements View.OnClickListener {

    public final AnimNewFragment fragment;

    public AnimBackClickListener(AnimNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onBackPressed();
    }
}
