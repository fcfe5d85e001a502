/*
 * Runnable, posted on the adapter's handler by ThumbDownloadCallback once a thumbnail path exists,
 * that resolves the effect info, sets its local path, registers it with the thumbnail, then
 * refreshes the item's row.
 */
package app.ui.listeners;

import com.dalrivio.publik.adapter.EffectsDataAdapter;
import com.dalrivio.deluxe.multitrack.model.EffectFilterInfo;

/**
 * 滤镜
 */
public final class EffectRegisterTask implements Runnable {
	public final EffectsDataAdapter owner;
	public final EffectFilterInfo info;
	public final String path;
	public final long id;
	public final int sortIndex;
	public final int group;
	public final String thumbPath;
	public final int itemPosition;

	public EffectRegisterTask(EffectsDataAdapter owner, EffectFilterInfo info, String path, long id, int sortIndex, int group, String thumbPath, int itemPosition) {
		this.owner = owner;
		this.info = info;
		this.path = path;
		this.id = id;
		this.sortIndex = sortIndex;
		this.group = group;
		this.thumbPath = thumbPath;
		this.itemPosition = itemPosition;
	}

	@Override
	public final void run() {
		// The local path is set on the object getActualEffectInfo returns, which may not be the
		// info that was passed in.
		EffectFilterInfo actualInfo = owner.getActualEffectInfo(info);
		actualInfo.setLocalPath(path);
		owner.registerFilter(actualInfo, id, sortIndex, group,
				thumbPath, true);
		// The row is redrawn only if the adapter still shows the sort index captured at creation,
		// since itemPosition belongs to that list.
		if (sortIndex == owner.currentSortIndex) {
			owner.notifyItemChanged(itemPosition);
		}
	}
}
