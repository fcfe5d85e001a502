/*
 * Handles a click on the footer row of the colour list: it makes that row the selection, rebinds
 * the whole list and reports its position to the adapter's listener.
 */
package app.ui.listeners;

import android.view.View;

import com.dalrivio.publik.adapter.BackgroundItemSolidAdapter;

public final class FooterClickListener implements View.OnClickListener {

	public final BackgroundItemSolidAdapter.FooterViewHolder holder;

	public FooterClickListener(BackgroundItemSolidAdapter.FooterViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		if (holder.adapter.mListener != null) {
			holder.adapter.mSelectedIndex = holder.getAdapterPosition();
			// A position of -1 is stored but is neither redrawn nor reported.
			if (holder.adapter.mSelectedIndex >= 0) {
				holder.adapter.notifyDataSetChanged();
				holder.adapter.mListener
						.onItemFooterClicked(
								holder.adapter.mSelectedIndex);
			}
		}
	}
}
