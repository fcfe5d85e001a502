/*
 * Success callback with the same effect: it sets the holder's video name view to INVISIBLE, so the
 * label disappears but the row layout does not shift.
 */
package app.ui.listeners;

import android.view.View;

import com.alvaza.base.cache.ICompleteListener;
import com.dalrivio.publik.adapter.MediaSelectAdapter;

public final class HideVideoNameOnSuccess implements ICompleteListener {

	public final MediaSelectAdapter.ViewHolder holder;

	public HideVideoNameOnSuccess(MediaSelectAdapter.ViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onSuccess() {
		holder.tvVideoName.setVisibility(View.INVISIBLE);
	}
}
