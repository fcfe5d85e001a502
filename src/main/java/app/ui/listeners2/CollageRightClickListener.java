/*
 * Click listener that passes every click to onRightClick on the CollageBaseFragment it was built
 * with, whichever view was clicked.
 */
package app.ui.listeners2;

import android.view.View;

import com.dalrivio.publik.fragment.CollageBaseFragment;

public final class CollageRightClickListener implements View.OnClickListener {
    public final CollageBaseFragment fragment;

    public CollageRightClickListener(CollageBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.onRightClick();
    }
}
