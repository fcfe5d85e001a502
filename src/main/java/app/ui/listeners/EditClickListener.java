/*
 * Click handler for a media item's edit control: reports the holder's current adapter position to
 * the adapter's listener, and does nothing when no listener is set.
 */
package app.ui.listeners;

import android.view.View;

import com.dalrivio.publik.adapter.MediaSelectAdapter;

public final class EditClickListener implements View.OnClickListener {
	public final MediaSelectAdapter.ViewHolder holder;

	public EditClickListener(MediaSelectAdapter.ViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		if (null != holder.adapter.mIAdapterListener) {
			holder.adapter.mIAdapterListener
					.onEdit(holder.getAdapterPosition());
		}
	}
}
