/*
 * Routes a click to SubtitleFragment's own onBackPressed, so the fragment rather than the activity
 * decides how back behaves.
 */
package app.ui.listeners2;

import android.view.View;

import com.dalrivio.publik.fragment.SubtitleFragment;

public final class SubtitleBackClickListener implements View.OnClickListener {
	public final SubtitleFragment fragment;

	public SubtitleBackClickListener(SubtitleFragment f) {
		this.fragment = f;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.onBackPressed();
	}
}
