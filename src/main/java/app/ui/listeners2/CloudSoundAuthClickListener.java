/*
 * Opens an authorization link from the music details list in whatever app handles ACTION_VIEW for
 * that URI, started from the CloudSoundFragment's activity.
 */
package app.ui.listeners2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dalrivio.publik.adapter.MusicDetailsAdapter;
import com.dalrivio.publik.fragment.CloudSoundFragment;

public final class CloudSoundAuthClickListener implements MusicDetailsAdapter.OnAuthListener {
	public final CloudSoundFragment fragment;

	public CloudSoundAuthClickListener(CloudSoundFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAuthClick(String url) {
		Activity activity = this.fragment.getActivity();
		// getActivity() is null while the fragment is not attached, and the click is then dropped
		// without parsing the URL.
		if (activity != null) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		}
	}
}
