/*
 * Forwards a view click to the held AudioFragment's onSure, ignoring which view was clicked; it
 * keeps no state besides the fragment.
 */
package app.ui.listeners2;

import android.view.View;

import com.dalrivio.publik.fragment.AudioFragment;

public final class AudioSureClickListener implements View.OnClickListener {
	public final AudioFragment fragment;

	public AudioSureClickListener(AudioFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.onSure();
	}
}
