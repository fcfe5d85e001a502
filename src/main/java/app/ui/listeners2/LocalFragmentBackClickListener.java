/*
 * Sends a back click from LocalFragment to MoreMusicActivity.onBackPressed.
 */
package app.ui.listeners2;

import android.view.View;

import com.dalrivio.publik.MoreMusicActivity;
import com.dalrivio.publik.fragment.LocalFragment;

public final class LocalFragmentBackClickListener implements View.OnClickListener {
	public final LocalFragment fragment;

	public LocalFragmentBackClickListener(LocalFragment f) {
		this.fragment = f;
	}

	@Override
	public final void onClick(View v) {
		var fragment = this.fragment;
		// The instanceof check also fails for a null activity, so clicks made while detached, or
		// under any other host activity, do nothing.
		if (fragment.getActivity() instanceof MoreMusicActivity) {
			MoreMusicActivity mma = (MoreMusicActivity) fragment.getActivity();
			mma.onBackPressed();
		}
	}
}
