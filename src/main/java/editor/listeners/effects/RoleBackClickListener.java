/*
 * Click handler that forwards any click on its view to the role fragment's onBackPressed.
 */
package editor.listeners.effects;

import android.view.View;

import com.dalrivio.deluxe.multitrack.fragment.edit.RoleFragment;

public final class RoleBackClickListener
        implements View.OnClickListener {

    public final RoleFragment fragment;

    public RoleBackClickListener(RoleFragment roleFragment) {
        this.fragment = roleFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onBackPressed();
    }
}
