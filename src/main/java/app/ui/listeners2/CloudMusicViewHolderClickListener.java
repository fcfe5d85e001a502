/*
 * Turns a click on a row of the cloud music list into onItemClick on the adapter's listener,
 * passing the IMusicApi at the holder's current position.
 */
package app.ui.listeners2;

import android.view.View;

import com.dalrivio.publik.fragment.MoreMusicCloudFragment;
import com.dalrivio.deluxe.multitrack.model.IMusicApi;

public final class CloudMusicViewHolderClickListener implements View.OnClickListener {
	public final MoreMusicCloudFragment.CloudMusicAdapter.ViewHolder holder;

	public CloudMusicViewHolderClickListener(MoreMusicCloudFragment.CloudMusicAdapter.ViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		var h = this.holder;
		// this$0 is the enclosing adapter; with no listener set, the click is dropped.
		if (h.this$0.mListener != null) {
			// getAdapterPosition returns -1 (NO_POSITION) once the holder is detached from the
			// adapter; such clicks are ignored.
			int position = h.getAdapterPosition();
			if (position != -1) {
				// The position indexes mDataList directly, so that list must match the rows the
				// adapter shows.
				h.this$0.mListener.onItemClick((IMusicApi) h.this$0.mDataList.get(position));
			}
		}
	}
}
