/*
 * Opens an authorization URL from MusicDetailsAdapter with an ACTION_VIEW intent started from
 * MoreMusicUserMenuFragment's activity, the same handling as CloudSoundAuthClickListener.
 */
package app.ui.listeners2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dalrivio.publik.adapter.MusicDetailsAdapter;
import com.dalrivio.publik.fragment.MoreMusicUserMenuFragment;

public final class MoreMusicUserMenuAuthListener implements MusicDetailsAdapter.OnAuthListener {
	public final MoreMusicUserMenuFragment fragment;

	public MoreMusicUserMenuAuthListener(MoreMusicUserMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAuthClick(String url) {
		Activity activity = this.fragment.getActivity();
		// A null activity means the fragment is detached, and the request is then dropped without
		// parsing the URL.
		if (activity != null) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		}
	}
}
