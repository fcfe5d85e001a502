/*
 * When a CloudSoundFragment load completes, closes the global loading dialog, but only while the
 * details fragment's mInitLoad flag is set; loads finishing with the flag false leave the dialog
 * alone.
 */
package app.ui.listeners2;

import com.dalrivio.publik.fragment.CloudSoundFragment;
import com.dalrivio.publik.fragment.MoreMusicCloudDetailsFragment;
import com.dalrivio.publik.utils.SysAlertDialog;

public final class CloudPageCompleteListener implements CloudSoundFragment.LoadingListener {
	public final MoreMusicCloudDetailsFragment fragment;

	public CloudPageCompleteListener(MoreMusicCloudDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onComplete() {
		if (this.fragment.mInitLoad)
			SysAlertDialog.cancelLoadingDialog();
	}
}
