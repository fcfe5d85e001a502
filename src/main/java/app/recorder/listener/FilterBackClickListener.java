/*
 * Click listener that treats a click on its view as a back press on the recorder filter fragment.
 */
package app.recorder.listener;

import android.view.View;

import com.dalrivio.deluxe.multitrack.fragment.recorder.RecorderFilterFragment;

public final class FilterBackClickListener implements View.OnClickListener {

    public final RecorderFilterFragment fragment;

    public FilterBackClickListener(RecorderFilterFragment filterFragment) {
        this.fragment = filterFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onBackPressed();
    }
}
