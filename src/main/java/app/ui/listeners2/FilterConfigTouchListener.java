/*
 * Hands every touch on the view to FilterConfigFragment.onDiffTouch.
 */
package app.ui.listeners2;

import android.view.MotionEvent;
import android.view.View;

import com.dalrivio.publik.fragment.FilterConfigFragment;

public final class FilterConfigTouchListener implements View.OnTouchListener {
	public final FilterConfigFragment fragment;

	public FilterConfigTouchListener(FilterConfigFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		this.fragment.onDiffTouch(v, event);
		// Returning true consumes the event, so the view's own touch handling, such as click
		// detection, does not run, and later events of the gesture keep arriving here.
		return true;
	}
}
