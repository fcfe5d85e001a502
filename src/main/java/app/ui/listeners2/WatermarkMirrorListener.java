/*
 * Applies a mirror action from a DragView to the watermark being edited: the flip type is stored
 * on the media object of WatermarkFragment's current collage info.
 */
package app.ui.listeners2;

import com.alvaza.models.FlipType;
import com.dalrivio.publik.fragment.WatermarkFragment;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.publik.ui.DragView;

public final class WatermarkMirrorListener implements DragView.onMirrorListener {
	public final WatermarkFragment fragment;

	public WatermarkMirrorListener(WatermarkFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onMirror(DragView view, FlipType type) {
		CollageInfo collageInfo = this.fragment.mCurrentCollageInfo;
		// With no current collage info, the mirror request is ignored; the DragView argument is
		// never used.
		if (collageInfo != null) {
			collageInfo.getMediaObject().setFlipType(type);
		}
	}
}
