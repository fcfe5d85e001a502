/*
 * Handles a timeline item click for SSBaseFragment: it pauses editor playback if it is running,
 * then passes the index and item to onAdapterItemClick.
 */
package app.ui.listeners2;

import com.dalrivio.publik.fragment.SSBaseFragment;
import com.dalrivio.publik.listener.OnItemClickListener;
import com.dalrivio.publik.model.ITimeLine;

public final class SSTimelineItemClickListener implements OnItemClickListener {
	public final SSBaseFragment fragment;

	public SSTimelineItemClickListener(SSBaseFragment f) {
		this.fragment = f;
	}

	@Override
	public final void onItemClick(int oldPointerIndex, Object data) {
		var f = this.fragment;
		// The cast throws ClassCastException if the caller passes data that is not an ITimeLine.
		var item = (ITimeLine) data;
		// Pausing first means the fragment handles the click with playback already stopped.
		if (f.mEditorHandler.isPlaying())
			f.mEditorHandler.pause();
		f.onAdapterItemClick(oldPointerIndex, item);
	}
}
