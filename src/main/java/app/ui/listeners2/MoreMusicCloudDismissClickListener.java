/*
 * Closes the MoreMusicCloudDetailsFragment when clicked, passing the fragment's own
 * getHostActivity() result to dismissSafely instead of reading getActivity() here.
 */
package app.ui.listeners2;

import android.view.View;

import com.dalrivio.publik.fragment.MoreMusicCloudDetailsFragment;

public final class MoreMusicCloudDismissClickListener implements View.OnClickListener {
	public final MoreMusicCloudDetailsFragment fragment;

	public MoreMusicCloudDismissClickListener(MoreMusicCloudDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.dismissSafely(this.fragment.getHostActivity());
	}
}
