/*
 * Same completion handling as CloudPageCompleteListener: once a CloudSoundFragment load completes,
 * it cancels SysAlertDialog's loading dialog if mInitLoad is true, and otherwise does nothing.
 */
package app.ui.listeners2;

import com.dalrivio.publik.fragment.CloudSoundFragment;
import com.dalrivio.publik.fragment.MoreMusicCloudDetailsFragment;
import com.dalrivio.publik.utils.SysAlertDialog;

public final class CloudPageCompleteListenerAlt implements CloudSoundFragment.LoadingListener {
	public final MoreMusicCloudDetailsFragment fragment;

	public CloudPageCompleteListenerAlt(MoreMusicCloudDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onComplete() {
		if (fragment.mInitLoad)
			SysAlertDialog.cancelLoadingDialog();
	}
}
