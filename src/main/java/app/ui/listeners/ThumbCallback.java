/*
 * Thumbnail callback for a clicked filter item: when the thumbnail path arrives, it posts a
 * FilterRegisterRunnable to the adapter's handler, so registration runs on that handler's thread.
 */
package app.ui.listeners;

import android.app.Activity;

import com.dalrivio.publik.adapter.EffectsDataAdapter;
import com.dalrivio.deluxe.multitrack.model.EffectFilterInfo;

public final class ThumbCallback implements EffectsDataAdapter.IThumbCallBack {

  @Override
  public final void onSuccess(final String path) {
    // Registration is skipped once the activity behind the adapter's context is destroyed; that
    // context must be an Activity for this cast.
    if (!((Activity) owner.adapter.mContext).isDestroyed()) {
      owner.adapter.mHandler.post(
          new FilterRegisterRunnable(owner, info, id, group, path));
    }
  }

  public final EffectsDataAdapter.ViewClickListener owner;
  public final EffectFilterInfo info;
  public final int id;
  public final int group;

  public ThumbCallback(EffectsDataAdapter.ViewClickListener owner, EffectFilterInfo info, int id, int group) {
    this.owner = owner;
    this.info = info;
    this.id = id;
    this.group = group;
  }
}
