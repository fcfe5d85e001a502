/*
 * Click listener that treats a click on any view it is attached to as a back press, calling
 * onBackPressed on its GraffitiFragment.
 */
package app.ui.listeners2;

import android.view.View;

import com.dalrivio.publik.fragment.GraffitiFragment;

public final class GraffitiBackClickListener implements View.OnClickListener {
    public final GraffitiFragment fragment;

    public GraffitiBackClickListener(GraffitiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.onBackPressed();
    }
}
