/*
 * Routes a click to the BeautyFragment's own onBackPressed rather than the activity's, so the
 * fragment decides what going back does.
 */
package app.ui.listeners2;

import android.view.View;

import com.dalrivio.publik.fragment.BeautyFragment;

public final class BeautyBackClickListener implements View.OnClickListener {
	public final BeautyFragment fragment;

	public BeautyBackClickListener(BeautyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.onBackPressed();
	}
}
