/*
 * Completion callback that makes a media item's video name label invisible, while keeping its
 * layout space, once the operation it is given to reports success.
 */
package app.ui.listeners;

import android.view.View;

import com.alvaza.base.cache.ICompleteListener;
import com.dalrivio.publik.adapter.MediaSelectAdapter;

public final class HideVideoNameListener implements ICompleteListener {
	public final MediaSelectAdapter.ViewHolder holder;

	public HideVideoNameListener(MediaSelectAdapter.ViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onSuccess() {
		holder.tvVideoName.setVisibility(View.INVISIBLE);
	}
}
