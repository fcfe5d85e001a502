/*
 * Forwards a view click to the given AudioFragmentNew's onSure, so the fragment itself decides
 * what confirming does.
 */
package app.audio;

import android.view.View;

import com.dalrivio.pro.fragment.AudioFragmentNew;

public final class AudioSureClickListener implements View.OnClickListener {
    public final AudioFragmentNew fragment;

    public AudioSureClickListener(AudioFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onSure();
    }
}
