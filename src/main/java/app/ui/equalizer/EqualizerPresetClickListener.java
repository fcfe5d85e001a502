/*
 * Click handler for one preset row: it writes the preset's name into the owning pop layout's
 * (adapter.this$0) text field, closes its pop window, then passes the preset on to the layout's
 * listener.
 */
package app.ui.equalizer;

import android.view.View;

import com.dalrivio.deluxe.multitrack.model.equalizer.EqualizerResponse;
import com.dalrivio.deluxe.multitrack.ui.EqualizerPopLayout;

public final class EqualizerPresetClickListener implements View.OnClickListener {

    public final EqualizerResponse response;
    public final EqualizerPopLayout.EqualizerPresetsAdapter adapter;

    public EqualizerPresetClickListener(EqualizerPopLayout.EqualizerPresetsAdapter adapter, EqualizerResponse response) {
        this.adapter = adapter;
        this.response = response;
    }

    @Override
    public void onClick(View v) {
        adapter.this$0.editText.setText(response.getName());
        adapter.this$0.closePopWindow();
        // A listener is optional; without one, the click only updates the text and closes the
        // window.
        if (adapter.this$0.mListener != null) {
            adapter.this$0.mListener.onClickItem(response);
        }
    }

}
