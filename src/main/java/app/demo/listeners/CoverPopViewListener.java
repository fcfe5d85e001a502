/*
 * Stateless PopViewUtil.CallBack whose onClick does nothing, shared through the INSTANCE
 * singleton.
 */
package app.demo.listeners;

import com.dalrivio.publik.ui.PopViewUtil;

public final class CoverPopViewListener implements PopViewUtil.CallBack {

    public static final CoverPopViewListener INSTANCE = new CoverPopViewListener();

    @Override
    public final void onClick() {
    }
}
