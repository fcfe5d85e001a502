/*
 * Click handler that calls onBackPressed on the activity hosting the stored AudioEffectFragment,
 * which is looked up through getActivity at click time, not at construction.
 */
package app.demo.audio.fragment.listeners;

import android.view.View;

import com.dalrivio.lite.demo.audio.fragment.AudioEffectFragment;

public final class AudioEffectBackListener implements View.OnClickListener {

    public final AudioEffectFragment fragment;

    public AudioEffectBackListener(AudioEffectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
