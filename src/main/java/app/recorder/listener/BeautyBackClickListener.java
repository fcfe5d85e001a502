/*
 * Click listener that treats a click on its view as a back press on the recorder beauty fragment,
 * running its onBackPressed.
 */
package app.recorder.listener;

import android.view.View;

import com.dalrivio.deluxe.multitrack.fragment.recorder.RecorderBeautyFragment;

public final class BeautyBackClickListener implements View.OnClickListener {
    public final RecorderBeautyFragment fragment;

    public BeautyBackClickListener(RecorderBeautyFragment recorderBeautyFragment) {
        this.fragment = recorderBeautyFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onBackPressed();
    }
}
