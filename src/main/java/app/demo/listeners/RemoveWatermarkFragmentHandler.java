/*
 * Stateless IFragmentHandler whose onBackPressed does nothing, so a back press routed to the
 * shared INSTANCE has no effect.
 */
package app.demo.listeners;

import com.dalrivio.publik.fragment.helper.IFragmentHandler;

public final class RemoveWatermarkFragmentHandler implements IFragmentHandler {

    public static final RemoveWatermarkFragmentHandler INSTANCE = new RemoveWatermarkFragmentHandler();

    @Override
    public final void onBackPressed() {
    }
}
