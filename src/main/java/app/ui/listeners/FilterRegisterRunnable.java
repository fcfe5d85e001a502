/*
 * Runnable, posted on the adapter's handler by ThumbCallback, that registers a filter with the
 * adapter once its thumbnail path is known.
 */
package app.ui.listeners;

import com.dalrivio.publik.adapter.EffectsDataAdapter;
import com.dalrivio.deluxe.multitrack.model.EffectFilterInfo;

/**
 * 滤镜
 */
public final class FilterRegisterRunnable implements Runnable {
	public final EffectsDataAdapter.ViewClickListener owner;
	public final EffectFilterInfo info;
	public final int id;
	public final int group;
	public final String path;

	public FilterRegisterRunnable(EffectsDataAdapter.ViewClickListener owner, EffectFilterInfo info, int id, int group, String path) {
		this.owner = owner;
		this.info = info;
		this.id = id;
		this.group = group;
		this.path = path;
	}

	@Override
	public final void run() {
		// owner.position is read when the runnable runs, not when it was built, so a position
		// change in between is picked up.
		owner.adapter.registerFilter(info, id, group, owner.position, path, false);
	}
}
