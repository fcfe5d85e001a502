/*
 * Holds an effect's path, id, sort index, group and row until its thumbnail path arrives, then
 * posts an EffectRegisterTask with that thumbnail path to the adapter's handler for registration
 * on the handler's thread.
 */
package app.ui.listeners;

import android.app.Activity;

import com.dalrivio.publik.adapter.EffectsDataAdapter;
import com.dalrivio.deluxe.multitrack.model.EffectFilterInfo;

public final class ThumbDownloadCallback implements EffectsDataAdapter.IThumbCallBack {
	public final EffectsDataAdapter owner;
	public final EffectFilterInfo info;
	public final String path;
	public final long id;
	public final int sortIndex;
	public final int group;
	public final int itemPosition;

	public ThumbDownloadCallback(EffectsDataAdapter owner, EffectFilterInfo info, String path, long id, int sortIndex, int group, int itemPosition) {
		this.owner = owner;
		this.info = info;
		this.path = path;
		this.id = id;
		this.sortIndex = sortIndex;
		this.group = group;
		this.itemPosition = itemPosition;
	}

	@Override
	public final void onSuccess(String thumbPath) {
		// No task is posted once the adapter's Activity is destroyed, so a closed screen's adapter
		// is not updated; mContext must be an Activity for the cast.
		if (!((Activity) owner.mContext).isDestroyed()) {
			owner.mHandler.post(new EffectRegisterTask(owner, info,
					path, id, sortIndex, group, thumbPath, itemPosition));
		}
	}
}
