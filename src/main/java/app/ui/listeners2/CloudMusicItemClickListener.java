package app.ui.listeners2;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalrivio.publik.fragment.MoreMusicCloudDetailsFragment;
import com.dalrivio.publik.fragment.MoreMusicCloudFragment;
import com.dalrivio.publik.fragment.MoreMusicCloudFragment$1$1;
import com.dalrivio.deluxe.multitrack.model.IMusicApi;

/**
 * Opens the details dialog for the clicked music item and then asks other screens to reset
 * playback.
 */
public final class CloudMusicItemClickListener implements MoreMusicCloudFragment.CloudMusicHolder.OnCloudMusicItemListener {
	public final MoreMusicCloudFragment$1$1 owner;

	public CloudMusicItemClickListener(MoreMusicCloudFragment$1$1 owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(IMusicApi musicApi) {
		var owner = this.owner;
		Log.e("MoreMusicCloudDetails", "newInstance Fragment");
		// Passes the outer fragment's cloud state through the owner chain this$1.this$0 along with
		// the clicked item. The dialog is shown on the fragment's activity.
		MoreMusicCloudDetailsFragment.newInstance(owner.this$1.this$0.mIsCloudOrMany, owner.this$1.this$0.mClassification, owner.this$1.this$0.mMusicApiList, owner.this$1.this$0.mCloudAuthorizationInfo, owner.this$1.this$0.mSoundTypeUrl, owner.this$1.this$0.mSoundUrl, musicApi).showSafely(owner.this$1.this$0.getActivity(), "MoreMusicCloudDetailsFragment");
		MoreMusicCloudFragment.gDebug.debug("send MUSIC_PLAYING broadcast");
		// Broadcast after the dialog is shown so that any list still playing resets its playing
		// state.
		Intent intent = new Intent("reset_music_playing");
		// Local broadcast, delivered only to receivers inside this app process.
		LocalBroadcastManager.getInstance(owner.this$1.this$0.getActivity()).sendBroadcast(intent);
	}
}
