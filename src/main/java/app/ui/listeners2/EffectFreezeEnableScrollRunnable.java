/*
 * Runnable that sets enableRVScroll back to true on the EffectFreezeFragment, reached through the
 * anonymous owner's this$0 reference; it never sets the flag to false.
 */
package app.ui.listeners2;

import com.dalrivio.publik.fragment.EffectFreezeFragment$4;

public final class EffectFreezeEnableScrollRunnable implements Runnable {
	public final EffectFreezeFragment$4 owner;

	public EffectFreezeEnableScrollRunnable(EffectFreezeFragment$4 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.this$0.enableRVScroll = true;
	}
}
