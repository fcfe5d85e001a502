/*
 * Click listener that treats a click on its view as a back press on the recorder music fragment,
 * running its onBackPressed.
 */
package app.recorder.listener;

import android.view.View;

import com.dalrivio.deluxe.multitrack.fragment.recorder.RecorderMusicFragment;

public final class MusicBackClickListener implements View.OnClickListener {
    public final RecorderMusicFragment fragment;

    public MusicBackClickListener(RecorderMusicFragment recorderMusicFragment) {
        this.fragment = recorderMusicFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onBackPressed();
    }
}
