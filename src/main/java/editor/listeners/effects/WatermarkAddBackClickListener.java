/*
 * Click handler that triggers the watermark-add fragment's back handling through onBackPressed
 * whenever the attached view is clicked.
 */
package editor.listeners.effects;

import android.view.View;

import com.dalrivio.deluxe.multitrack.fragment.edit.WatermarkAddFragment;

public final class WatermarkAddBackClickListener
        implements View.OnClickListener {

    public final WatermarkAddFragment fragment;

    public WatermarkAddBackClickListener(WatermarkAddFragment watermarkAddFragment) {
        this.fragment = watermarkAddFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onBackPressed();
    }
}
