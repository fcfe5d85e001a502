/*
 * Handles a click on a colour item: it moves the adapter's selection to the clicked row, rebinds
 * the old and new rows, and reports the picked colour and its data position to the adapter's
 * listener.
 */
package app.ui.listeners;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.dalrivio.publik.adapter.BackgroundItemSolidAdapter;

public final class ColorItemClickListener implements View.OnClickListener {

	public final BackgroundItemSolidAdapter.ContentViewHolder holder;

	public ColorItemClickListener(BackgroundItemSolidAdapter.ContentViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		if (holder.adapter.mListener != null) {
			// Clicking the row that is already selected does nothing, so the listener is not told
			// again.
			if (holder.adapter.mSelectedIndex
					!= holder.getAdapterPosition()) {
				// Rebinds the previously selected row; RecyclerView runs the rebind later, after
				// mSelectedIndex has moved below.
				holder.adapter
						.notifyItemChanged(holder.adapter.mSelectedIndex);
				holder.adapter.mSelectedIndex = holder
						.getAdapterPosition();
				// getAdapterPosition returns -1 (NO_POSITION) for a row that is not laid out, so
				// only a real position is redrawn and reported, though mSelectedIndex still stores
				// the -1.
				if (holder.adapter.mSelectedIndex >= 0) {
					holder.adapter
							.notifyItemChanged(holder.adapter.mSelectedIndex);
					// The row position is turned into a data position before indexing mColorList,
					// whose entries must be ColorDrawables for this cast.
					holder.adapter.mListener
							.onItemContentClicked(
									((ColorDrawable) holder.adapter.mColorList
											.get(holder.adapter
													.getDataAdapterPosition(
															holder.adapter.mSelectedIndex)))
											.getColor(),
									holder.adapter
											.getDataAdapterPosition(
													holder.adapter.mSelectedIndex));
				}
			}
		}
	}
}
