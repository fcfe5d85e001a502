/*
 * Handles a tap on a cloud music item in MoreMusicCloudFragment. It opens a
 * MoreMusicCloudDetailsFragment built from the fragment's cloud state plus the chosen item, then
 * broadcasts a local "reset_music_playing" intent.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalrivio.publik.fragment.MoreMusicCloudDetailsFragment;
import com.dalrivio.publik.fragment.MoreMusicCloudFragment;
import com.dalrivio.deluxe.multitrack.model.IMusicApi;

public final class CloudMusicItemClickListener implements MoreMusicCloudFragment.CloudMusicHolder.OnCloudMusicItemListener {
	public final MoreMusicCloudFragment owner;

	public CloudMusicItemClickListener(MoreMusicCloudFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(IMusicApi musicApi) {
		Log.e("MoreMusicCloudDetails", "newInstance Fragment");
		// Passes the outer fragment's cloud state along with
		// the clicked item. The dialog is shown on the fragment's activity.
		MoreMusicCloudDetailsFragment.newInstance(owner.mIsCloudOrMany, owner.mClassification, owner.mMusicApiList, owner.mCloudAuthorizationInfo, owner.mSoundTypeUrl, owner.mSoundUrl, musicApi).showSafely(owner.getActivity(), "MoreMusicCloudDetailsFragment");
		MoreMusicCloudFragment.gDebug.debug("send MUSIC_PLAYING broadcast");
		// Sent through LocalBroadcastManager, so only receivers registered with this app's manager
		// for that action see it; it goes out after the details dialog has been requested.
		Intent intent = new Intent("reset_music_playing");
		LocalBroadcastManager.getInstance(owner.getActivity()).sendBroadcast(intent);
	}
}
